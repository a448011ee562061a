/*
 * Holds fixed integer resource ids for the downloader, grouped into nested holder classes by kind:
 * drawables, layouts, strings, views and styles. Each value is a static final int literal, so Java
 * copies it into any code that reads it at compile time; after a value changes, that code must be
 * recompiled to pick it up.
 */
package app.downloader;

public final class ResourceIds {
    /**
     * Private constructors here and in every nested class stop instantiation, since the classes
     * only carry constants.
     */
    private ResourceIds() {
    }

    public static final class DrawableIds {
        public static final int defaultIconId = 2131231083;

        private DrawableIds() {
        }
    }

    public static final class LayoutIds {
        public static final int layoutId = 2131558510;

        private LayoutIds() {
        }
    }

    public static final class StringIds {
        /**
         * Ids are named by letter only, and within each group the letters run in rising numeric
         * order, so callers must pick an id by its exact constant.
         */
        public static final int stringIdA = 2131886264;
        public static final int stringIdB = 2131886279;
        public static final int stringIdC = 2131886280;
        public static final int stringIdD = 2131886322;
        public static final int stringIdE = 2131886323;
        public static final int stringIdF = 2131886324;
        public static final int stringIdG = 2131886325;
        public static final int stringIdH = 2131886326;
        public static final int stringIdI = 2131886327;
        public static final int stringIdJ = 2131886328;
        public static final int stringIdK = 2131886329;
        public static final int stringIdL = 2131886330;
        public static final int stringIdM = 2131886331;
        public static final int stringIdN = 2131886332;
        public static final int stringIdO = 2131886333;
        public static final int stringIdP = 2131886334;
        public static final int stringIdQ = 2131886335;
        public static final int stringIdR = 2131886336;
        public static final int stringIdS = 2131886337;
        public static final int stringIdT = 2131886338;
        public static final int stringIdU = 2131886339;
        public static final int stringIdV = 2131886352;
        public static final int stringIdW = 2131886353;

        private StringIds() {
        }
    }

    public static final class ViewIds {
        /**
         * Eight view ids, A to H; renaming or reordering them does not change their values, which
         * is what lookups depend on.
         */
        public static final int viewIdA = 2131361892;
        public static final int viewIdB = 2131361986;
        public static final int viewIdC = 2131362228;
        public static final int viewIdD = 2131362258;
        public static final int viewIdE = 2131362259;
        public static final int viewIdF = 2131362262;
        public static final int viewIdG = 2131362366;
        public static final int viewIdH = 2131362367;

        private ViewIds() {
        }
    }

    public static final class StyleIds {
        /**
         * Like the other groups, these styles are plain ints with no type checking, so passing one
         * where a string or view id is expected still compiles.
         */
        public static final int styleIdA = 2131951781;
        public static final int styleIdB = 2131951823;
        public static final int styleIdC = 2131951824;
        public static final int styleIdD = 2131951825;
        public static final int styleIdE = 2131951826;

        private StyleIds() {
        }
    }
}
