package ad.helper.openbidding;

public final class R {

    public static final class id {
        public static final int flutterBannerWidgetLayout = 2131362083;

        private id() {
        }
    }

    public static final class layout {
        public static final int flutter_banner_widget = 2131558464;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131886131;

        private string() {
        }
    }

    private R() {
    }

    public static final class color {
        public static final int black = 2131099699;
        public static final int purple_200 = 2131099801;
        public static final int purple_500 = 2131099802;
        public static final int purple_700 = 2131099803;
        public static final int teal_200 = 2131099816;
        public static final int teal_700 = 2131099817;
        public static final int white = 2131099876;

        private color() {
        }
    }
}
