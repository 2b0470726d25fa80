package android.support.transition;

public final class r {

    public static final class id {

        public static final int action_container = 2131296276;
        public static final int action_divider = 2131296279;
        public static final int action_image = 2131296280;
        public static final int action_text = 2131296286;
        public static final int actions = 2131296287;
        public static final int async = 2131296296;
        public static final int blocking = 2131296300;
        public static final int chronometer = 2131296310;
        public static final int forever = 2131296345;
        public static final int ghost_view = 2131296351;
        public static final int icon = 2131296355;
        public static final int icon_group = 2131296356;
        public static final int info = 2131296362;
        public static final int italic = 2131296366;
        public static final int line1 = 2131296375;
        public static final int line3 = 2131296376;
        public static final int normal = 2131296390;
        public static final int notification_background = 2131296391;
        public static final int notification_main_column = 2131296392;
        public static final int notification_main_column_container = 2131296393;
        public static final int parent_matrix = 2131296398;
        public static final int right_icon = 2131296413;
        public static final int right_side = 2131296414;
        public static final int save_image_matrix = 2131296417;
        public static final int save_non_transition_alpha = 2131296418;
        public static final int save_scale_type = 2131296419;
        public static final int tag_transition_group = 2131296471;
        public static final int text = 2131296472;
        public static final int text2 = 2131296473;
        public static final int time = 2131296479;
        public static final int title = 2131296481;
        public static final int transition_current_scene = 2131296488;
        public static final int transition_layout_save = 2131296489;
        public static final int transition_position = 2131296490;
        public static final int transition_scene_layoutid_cache = 2131296491;
        public static final int transition_transform = 2131296492;
    }
}
