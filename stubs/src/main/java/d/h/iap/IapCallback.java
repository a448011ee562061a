// Stand-in for the Galaxy Store service's callback binder interface, which can't be had here: only the members this project calls.
package d.h.iap;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/** The service's callback to the app, over a Binder. */
public interface IapCallback extends IInterface {
    abstract class Stub extends Binder implements IapCallback {
        private static final String DESCRIPTOR = "d.h.iap.IapCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The callback in this process itself, or one that only carries the remote binder. */
        public static IapCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // The fallback only wraps the binder and has no calls to forward, unlike an AIDL Stub,
            // whose proxy sends each method call through transact().
            return local instanceof IapCallback ? (IapCallback) local : () -> binder;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
