/*
 * Loads a class by name through reflection, builds one instance with its public no-argument
 * constructor, and then calls that instance's public methods or reads its public fields by name.
 * setAll must succeed before run or getMember, since it fills in the constructor, the instance and
 * the method and field lists they search. Every later call goes to that same single instance, and
 * failures in run come back as a RunResult flagged as an error rather than as exceptions.
 */
package com.prilatec.sdk;

import androidx.annotation.NonNull;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

public class Reflection {
    private Constructor<?> constructor;
    private String   name;
    private ArrayList<Method> methods;
    private ArrayList<Field>  fields;
    private Object  instance;
    /**
     * Set by setAll from the package name; when present, it renames a LOAD call to the format's
     * own load method.
     */
    private ReflectionFactor.Format format;

    public Reflection(String name){
        this.name = name;
    }

    /**
     * Returns the first public method whose name matches, so among overloads the choice rests on
     * the order getMethods gives. Null means no match, which makes the invoke in run throw and
     * report an error.
     */
    private Method getFunction(String functionName){
        if(format != null && functionName.equals(ReflectionFactor.MethodName.LOAD.pop())) functionName = format.load;
        if(!methods.isEmpty()){
            for(Method m : methods){
                if(m.getName().equals(functionName)){
                    return m;
                }
            }
        }
        return null;
    }

    /**
     * Returns null when no public field has this name; before a successful setAll the field list
     * is unset and this call throws.
     */
    public Object getMember(String memberName)throws Exception{
        if(!fields.isEmpty()){
            for(Field f : fields){
                if(f.getName().equals(memberName)){
                    return f.get(instance);
                }
            }
        }
        return null;
    }

    /**
     * The arguments are passed to invoke as the method's parameters. It returns null, not a
     * RunResult, when no constructor is held, and an error result for any exception or missing
     * class, including a name with no matching method.
     */
    public RunResult run(String functionName, @NonNull Object... parameter){
        try{
            Method method = getFunction(functionName);
            if(constructor != null){
                return new RunResult(false, method.invoke(instance, parameter));
            }
            else{
                return null;
            }
        }catch (Exception e){
            e.printStackTrace();
            LogUtil.write_Log("Reflection","" + functionName + " Method Exception : " + e.getMessage());
            return new RunResult(true, null);
        }catch (NoClassDefFoundError e){
            e.printStackTrace();
            LogUtil.write_Log("Reflection","" + functionName + " Method NoClassDefFoundError");
            return new RunResult(true, null);
        }

    }

    /**
     * The class name is packageName + "." + the prefix of the format that the package's last
     * segment names (ReflectionFactor.Format) + name: "com.prilatec.adapter.fnc.reward" and
     * "Pangle" give "com.prilatec.adapter.fnc.reward.RewardPangle", while a package without a
     * format keeps the bare name ("Constant"). LOAD then runs the format's load method. Any
     * failure to load or construct is logged and gives false.
     */
    public boolean setAll(String packageName){
        format = ReflectionFactor.Format.of(packageName);
        String className = packageName + "." + (format == null ? "" : format.prefix) + name;
        Class adapterClass;
        try {
            adapterClass     = Class.forName(className);
            constructor     = adapterClass.getConstructor();
            instance = constructor.newInstance();
        } catch (Exception e) {
            LogUtil.write_Log("Reflection","[" + className + "] class or instance Exception : " + e.getMessage());
            return false;
        }catch (NoClassDefFoundError e){
            LogUtil.write_Log("Reflection","[" + className + "] class or instance NoClassDefFoundError");
            return false;
        }

        if(adapterClass!= null){
            // getMethods and getFields list public members only, inherited ones included, so run
            // and getMember cannot reach non-public members.
            methods = new ArrayList<>(Arrays.asList(instance.getClass().getMethods()));
            fields  = new ArrayList<>(Arrays.asList(instance.getClass().getFields()));

        }

        return true;
    }

    public RunResult run(String functionName){
        try{
            Method method = getFunction(functionName);
            if(constructor != null){
                return new RunResult(false, method.invoke(instance));
            }
            else{
                return null;
            }
        }catch (Exception e){
            e.printStackTrace();
            LogUtil.write_Log("Reflection","" + functionName + " Method Exception : " + e.getMessage());
            return new RunResult(true, null);
        }catch (NoClassDefFoundError e){
            e.printStackTrace();
            LogUtil.write_Log("Reflection","" + functionName + " Method NoClassDefFoundError");
            return new RunResult(true, null);
        }
    }

    /**
     * The constructor is private, so only Reflection creates results; isError tells a failed call
     * apart from a method that returned null.
     */
    public class RunResult{
        private boolean isError = false;
        private Object returnVaule = null;

        public Object getReturnVaule() {
            return returnVaule;
        }

        public boolean isError() {
            return isError;
        }

        private RunResult(boolean isError, Object returnVaule){
            this.isError = isError;
            this.returnVaule = returnVaule;
        }
    }
}
