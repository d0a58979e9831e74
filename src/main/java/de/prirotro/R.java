package de.prirotro;

public final class R {
    public static final class array {
        public static final int content_chapter_1 = 0x7f050000;
        public static final int content_chapter_2 = 0x7f050001;
        public static final int content_chapter_3 = 0x7f050002;
        public static final int content_chapter_4 = 0x7f050003;
        public static final int content_chapter_5 = 0x7f050004;
        public static final int content_chapter_6 = 0x7f050005;
        public static final int content_chapter_7 = 0x7f050006;
        public static final int content_chapter_8 = 0x7f050007;
        public static final int content_chapter_9 = 0x7f050008;
    }
    public static final class attr {
        public static final int imageHeight = 0x7f010001;
        public static final int imageReflectionRatio = 0x7f010004;
        public static final int imageWidth = 0x7f010000;
        public static final int reflectionGap = 0x7f010003;
        public static final int withReflection = 0x7f010002;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f040000;
        public static final int activity_vertical_margin = 0x7f040001;
    }
    public static final class drawable {
        public static final int blank = 0x7f020000;
        public static final int chapter1 = 0x7f020001;
        public static final int chapter2 = 0x7f020002;
        public static final int chapter3 = 0x7f020003;
        public static final int chapter4 = 0x7f020004;
        public static final int chapter5 = 0x7f020005;
        public static final int chapter6 = 0x7f020006;
        public static final int chapter7 = 0x7f020007;
        public static final int chapter8 = 0x7f020008;
        public static final int chapter9 = 0x7f020009;
        public static final int error = 0x7f02000a;
        public static final int good = 0x7f02000b;
        public static final int prirotro = 0x7f02000c;
        public static final int my_icon = 0x7f02000d;
        public static final int tm = 0x7f02000e;
    }
    public static final class id {
        public static final int ButtonAsInput = 0x7f090010;
        public static final int TextViewStatus2 = 0x7f090003;
        public static final int action_settings = 0x7f090016;
        public static final int buttonProgramm = 0x7f090007;
        public static final int buttonReset = 0x7f09000d;
        public static final int buttonStart = 0x7f09000a;
        public static final int buttonStep = 0x7f09000c;
        public static final int buttonStop = 0x7f09000b;
        public static final int coverflowReflect = 0x7f090013;
        public static final int editTextInput = 0x7f090005;
        public static final int editTextProgramm = 0x7f090008;
        public static final int imageStatus = 0x7f090001;
        public static final int listContentView = 0x7f090015;
        public static final int rowTextView = 0x7f090012;
        public static final int seekBarSpeed = 0x7f09000f;
        public static final int statusText = 0x7f090014;
        public static final int surfaceView = 0x7f090004;
        public static final int textProgrammRight = 0x7f090011;
        public static final int textTM = 0x7f090000;
        public static final int textView3 = 0x7f090006;
        public static final int textView9 = 0x7f09000e;
        public static final int textViewStatus1 = 0x7f090002;
        public static final int textViewSteps = 0x7f090009;
    }
    public static final class layout {
        public static final int activity_turing_machine = 0x7f030000;
        public static final int content_row = 0x7f030001;
        public static final int main = 0x7f030002;
    }
    public static final class menu {
        public static final int turing_machine = 0x7f080000;
    }
    public static final class string {
        public static final int action_settings = 0x7f060000;
        public static final int app_name = 0x7f060001;
        public static final int hello_world = 0x7f060002;
        public static final int str_tm = 0x7f060003;
        public static final int title_activity_turing_machine = 0x7f060004;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f070000;
        public static final int AppTheme = 0x7f070001;
    }
    public static final class styleable {
        public static final int[] CoverFlow = { 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004 };
        public static final int CoverFlow_imageHeight = 1;
        public static final int CoverFlow_imageReflectionRatio = 4;
        public static final int CoverFlow_imageWidth = 0;
        public static final int CoverFlow_reflectionGap = 3;
        public static final int CoverFlow_withReflection = 2;
    }
}
