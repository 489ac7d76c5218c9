package com.android.databinding.library;

public final class R {
    private R() {
    }

    /**
     * 布尔值资源
     */
    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2130968576;

        private bool() {
        }
    }

    /**
     * 颜色资源
     */
    public static final class color {
        public static final int notification_action_color_filter = 2131034264;
        public static final int notification_icon_bg_color = 2131034265;
        public static final int ripple_material_light = 2131034636;
        public static final int secondary_text_default_material_light = 2131034638;

        private color() {
        }
    }

    /**
     * 尺寸
     */
    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131099753;
        public static final int compat_button_inset_vertical_material = 2131099754;
        public static final int compat_button_padding_horizontal_material = 2131099755;
        public static final int compat_button_padding_vertical_material = 2131099756;
        public static final int compat_control_corner_material = 2131099757;
        public static final int notification_action_icon_size = 2131099872;
        public static final int notification_action_text_size = 2131099873;
        public static final int notification_big_circle_margin = 2131099874;
        public static final int notification_content_margin_start = 2131099875;
        public static final int notification_large_icon_height = 2131099876;
        public static final int notification_large_icon_width = 2131099877;
        public static final int notification_main_column_padding_top = 2131099878;
        public static final int notification_media_narrow_margin = 2131099879;
        public static final int notification_right_icon_size = 2131099880;
        public static final int notification_right_side_padding_top = 2131099881;
        public static final int notification_small_icon_background_padding = 2131099882;
        public static final int notification_small_icon_size_as_large = 2131099883;
        public static final int notification_subtext_size = 2131099884;
        public static final int notification_top_pad = 2131099885;
        public static final int notification_top_pad_large_text = 2131099886;

        private dimen() {
        }
    }

    /**
     * drawable资源
     */
    public static final class drawable {
        public static final int notification_action_background = 2131165368;
        public static final int notification_bg = 2131165369;
        public static final int notification_bg_low = 2131165370;
        public static final int notification_bg_low_normal = 2131165371;
        public static final int notification_bg_low_pressed = 2131165372;
        public static final int notification_bg_normal = 2131165373;
        public static final int notification_bg_normal_pressed = 2131165374;
        public static final int notification_icon_background = 2131165375;
        public static final int notification_template_icon_bg = 2131165376;
        public static final int notification_template_icon_low_bg = 2131165377;
        public static final int notification_tile_bg = 2131165378;
        public static final int notify_panel_notification_icon_bg = 2131165379;

        private drawable() {
        }
    }

    /**
     *  控件id
     */
    public static final class id {
        public static final int action_container = 2131230763;
        public static final int action_divider = 2131230765;
        public static final int action_image = 2131230766;
        public static final int action_text = 2131230772;
        public static final int actions = 2131230773;
        public static final int async = 2131230784;

        // assigned in the static block, so it is not a compile-time constant
        public static final int dataBinding;

        public static final int blocking = 2131230795;
        public static final int chronometer = 2131230828;
        public static final int forever = 2131230892;
        public static final int icon = 2131230915;
        public static final int icon_group = 2131230916;
        public static final int info = 2131230934;
        public static final int italic = 2131230939;
        public static final int line1 = 2131231006;
        public static final int line3 = 2131231007;
        public static final int normal = 2131231040;
        public static final int notification_background = 2131231041;
        public static final int notification_main_column = 2131231042;
        public static final int notification_main_column_container = 2131231043;
        public static final int right_icon = 2131231096;
        public static final int right_side = 2131231097;
        public static final int text = 2131231173;
        public static final int text2 = 2131231174;
        public static final int time = 2131231184;
        public static final int title = 2131231186;

        static {
            dataBinding = 2131230858;
        }

        private id() {
        }

    }

    /**
     * 整形资源
     */
    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131296271;

        private integer() {
        }
    }

    ////  布局资源
    public static final class layout {
        public static final int notification_action = 2131427459;
        public static final int notification_action_tombstone = 2131427460;
        public static final int notification_template_custom_big = 2131427467;
        public static final int notification_template_icon_group = 2131427468;
        public static final int notification_template_part_chronometer = 2131427472;
        public static final int notification_template_part_time = 2131427473;

        private layout() {
        }
    }

    /**
     * 字符串资源
     */
    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131624168;

        private string() {
        }
    }

    /**
     * 样式资源
     */
    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131689771;
        public static final int TextAppearance_Compat_Notification_Info = 2131689772;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131689774;
        public static final int TextAppearance_Compat_Notification_Time = 2131689777;
        public static final int TextAppearance_Compat_Notification_Title = 2131689779;
        public static final int Widget_Compat_NotificationActionContainer = 2131689946;
        public static final int Widget_Compat_NotificationActionText = 2131689947;

        private style() {
        }
    }

    /**
     * int[] 类型资源; 成员常量表示数组下标
     */
    public static final class styleable {

        public static final int[] FontFamily = new int[]{2130903290, 2130903291, 2130903292, 2130903293, 2130903294, 2130903295};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;

        public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130903288, 2130903296, 2130903297, 2130903298, 2130903621};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;

        private styleable() {
        }

    }

    /**
     * 属性
     */
    public static final class attr {
        public static final int font = 2130903288;
        public static final int fontProviderAuthority = 2130903290;
        public static final int fontProviderCerts = 2130903291;
        public static final int fontProviderFetchStrategy = 2130903292;
        public static final int fontProviderFetchTimeout = 2130903293;
        public static final int fontProviderPackage = 2130903294;
        public static final int fontProviderQuery = 2130903295;
        public static final int fontStyle = 2130903296;
        public static final int fontWeight = 2130903298;

        private attr() {
        }
    }
}
