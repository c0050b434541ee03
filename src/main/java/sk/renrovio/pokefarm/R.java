package sk.renrovio.pokefarm;

public final class R {
    public static final class array {
        public static final int textureitems=0x7f080000;
        public static final int textureitems_values=0x7f080001;
    }
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
    }
    public static final class drawable {
        public static final int bgg=0x7f020000;
        public static final int cave=0x7f020001;
        public static final int clouds=0x7f020002;
        public static final int dark=0x7f020003;
        public static final int glumanda=0x7f020004;
        public static final int glur=0x7f020005;
        public static final int glut=0x7f020006;
        public static final int ic_launcher=0x7f020007;
        public static final int meat=0x7f020008;
        public static final int palmbg=0x7f020009;
        public static final int palmdark=0x7f02000a;
        public static final int th=0x7f02000b;
    }
    public static final class id {
        public static final int ad_view=0x7f0a0002;
        public static final int add2=0x7f0a0006;
        public static final int bannerview=0x7f0a0000;
        public static final int container=0x7f0a0001;
        public static final int imageView=0x7f0a0003;
        public static final int progressTextView=0x7f0a0004;
        public static final int textView1=0x7f0a0005;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
    }
    public static final class raw {
        public static final int f=0x7f050000;
        public static final int flyb=0x7f050001;
        public static final int flydb=0x7f050002;
        public static final int flyf=0x7f050003;
        public static final int flyfb=0x7f050004;
        public static final int forom1=0x7f050005;
        public static final int forom2=0x7f050006;
        public static final int frogbal=0x7f050007;
        public static final int frogfel=0x7f050008;
        public static final int frogjobb=0x7f050009;
        public static final int frogle=0x7f05000a;
        public static final int gombabal=0x7f05000b;
        public static final int gombafel=0x7f05000c;
        public static final int gombajobb=0x7f05000d;
        public static final int gombale=0x7f05000e;
        public static final int gorom=0x7f05000f;
        public static final int gwalkdown=0x7f050010;
        public static final int gwalkdownf=0x7f050011;
        public static final int gwalkup=0x7f050012;
        public static final int gwalkupb=0x7f050013;
        public static final int orom1=0x7f050014;
        public static final int orom2=0x7f050015;
        public static final int walkdown=0x7f050016;
        public static final int walkdownf=0x7f050017;
        public static final int walkup=0x7f050018;
        public static final int walkupb=0x7f050019;
        public static final int wolfbal=0x7f05001a;
        public static final int wolffel=0x7f05001b;
        public static final int wolfjob=0x7f05001c;
        public static final int wolfle=0x7f05001d;
        public static final int wormbal=0x7f05001e;
        public static final int wormfel=0x7f05001f;
        public static final int wormjobb=0x7f050020;
        public static final int wormle=0x7f050021;
    }
    public static final class string {
        public static final int app_name=0x7f070000;
        public static final int description=0x7f070001;
        public static final int nehe_lesson_tipsz_miksz_description=0x7f070003;
        public static final int nehe_lesson_tipsz_miksz_label=0x7f070002;
        public static final int settings_title=0x7f070004;
        public static final int textview_text=0x7f070005;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f090000;
        public static final int AppTheme=0x7f090001;
    }
    public static final class xml {
        public static final int nintendo=0x7f040000;
    }
}
