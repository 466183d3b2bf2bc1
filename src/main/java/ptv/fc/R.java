package ptv.fc;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class drawable {
        public static final int facebook_icon=0x7f020007;
        public static final int ic_launcher=0x7f02000b;
    }
    public static final class layout {
        public static final int main=0x7f03000d;
    }
    public static final class string {
        public static final int Corners=0x7f040017;
        public static final int Fouls=0x7f040013;
        public static final int MSG_APPLICATION_ERROR=0x7f04000a;
        public static final int OffSides=0x7f040016;
        public static final int Possession=0x7f040010;
        public static final int RedCards=0x7f040015;
        public static final int STR_AUTHENTICATION_FAILED=0x7f04000c;
        public static final int STR_ERROR=0x7f04000b;
        public static final int STR_ERROR_DOWNLOADING=0x7f040008;
        public static final int STR_ERROR_OCCURRED=0x7f04000d;
        public static final int STR_INVALID_QUERY=0x7f040005;
        public static final int STR_MSG_NO_NETWORK=0x7f04000e;
        public static final int STR_PLEASE_TRY_LATER=0x7f040009;
        public static final int STR_RESPONSE_NOT_NULL=0x7f040004;
        public static final int STR_RETRY_AFTER_2=0x7f040006;
        public static final int STR_SECS=0x7f040007;
        public static final int Saves=0x7f040018;
        public static final int ShotsOffTarget=0x7f040012;
        public static final int ShotsOnTarget=0x7f040011;
        public static final int YellowCards=0x7f040014;
        public static final int app_name=0x7f040001;
        public static final int hello=0x7f040000;
        public static final int please_try_later=0x7f04000f;
    }
    public static final class style {
        public static final int AppTheme=0x7f050000;
    }
}
