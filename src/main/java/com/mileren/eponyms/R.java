package com.mileren.eponyms;

public final class R {
    public static final class array {
        public static final int orientArray=0x7f070002;
        public static final int orientValues=0x7f070003;
        public static final int sizesArray=0x7f070000;
        public static final int sizesValues=0x7f070001;
    }
    public static final class attr {
        public static final int textMain=0x7f010000;
    }
    public static final class bool {
        public static final int ga_autoActivityTracking=0x7f060002;
        public static final int ga_debug=0x7f060001;
        public static final int ga_reportUncaughtExceptions=0x7f060000;
    }
    public static final class color {
        public static final int black=0x7f080001;
        public static final int grey=0x7f080002;
        public static final int grey2=0x7f080003;
        public static final int grey_bottom=0x7f080005;
        public static final int grey_finish=0x7f080004;
        public static final int header_blue_end=0x7f080012;
        public static final int header_blue_start=0x7f080011;
        public static final int header_green_end=0x7f08000c;
        public static final int header_green_start=0x7f08000b;
        public static final int header_orange_end=0x7f08000a;
        public static final int header_orange_start=0x7f080009;
        public static final int header_perl_end=0x7f080008;
        public static final int header_perl_start=0x7f080007;
        public static final int header_red_end=0x7f08000e;
        public static final int header_red_start=0x7f08000d;
        public static final int header_yellow_end=0x7f080010;
        public static final int header_yellow_start=0x7f08000f;
        public static final int title=0x7f080006;
        public static final int white=0x7f080000;
    }
    public static final class drawable {
        public static final int arrow=0x7f020000;
        public static final int arrow_a=0x7f020001;
        public static final int arrow_back=0x7f020002;
        public static final int back_vert=0x7f020003;
        public static final int bar_blue=0x7f020004;
        public static final int bar_green=0x7f020005;
        public static final int bar_orange=0x7f020006;
        public static final int bar_perl=0x7f020007;
        public static final int bar_red=0x7f020008;
        public static final int bar_yellow=0x7f020009;
        public static final int button_blue=0x7f02000a;
        public static final int button_green=0x7f02000b;
        public static final int button_orange=0x7f02000c;
        public static final int button_perl=0x7f02000d;
        public static final int button_red=0x7f02000e;
        public static final int ic_action_search=0x7f02000f;
        public static final int ic_launcher=0x7f020010;
        public static final int list_item_back=0x7f020011;
        public static final int plashka_yacheyka=0x7f020012;
        public static final int plashka_yacheyka_a=0x7f020013;
        public static final int search_back_blue=0x7f020014;
        public static final int search_back_green=0x7f020015;
        public static final int search_back_orange=0x7f020016;
        public static final int search_back_perl=0x7f020017;
        public static final int search_back_red=0x7f020018;
        public static final int search_blue=0x7f020019;
        public static final int search_blue_a=0x7f02001a;
        public static final int search_green=0x7f02001b;
        public static final int search_green_a=0x7f02001c;
        public static final int search_orange=0x7f02001d;
        public static final int search_orange_a=0x7f02001e;
        public static final int search_perl=0x7f02001f;
        public static final int search_perl_a=0x7f020020;
        public static final int search_red=0x7f020021;
        public static final int search_red_a=0x7f020022;
        public static final int splash=0x7f020023;
        public static final int star_grey=0x7f020024;
        public static final int star_yellow=0x7f020025;
    }
    public static final class id {
        public static final int actvSearch=0x7f0a000d;
        public static final int adView=0x7f0a0011;
        public static final int btnSearch=0x7f0a000e;
        public static final int btnStar=0x7f0a0016;
        public static final int frag_details=0x7f0a0000;
        public static final int frag_pager=0x7f0a0001;
        public static final int ivArrow=0x7f0a0015;
        public static final int ivSplash=0x7f0a0017;
        public static final int listView1=0x7f0a0012;
        public static final int llExample=0x7f0a0008;
        public static final int llHeader=0x7f0a000c;
        public static final int llOrigin=0x7f0a0004;
        public static final int llStar=0x7f0a0014;
        public static final int llTitle=0x7f0a0013;
        public static final int llTranslate=0x7f0a000a;
        public static final int llValue=0x7f0a0006;
        public static final int pagerTabStrip=0x7f0a0010;
        public static final int pbPreview=0x7f0a0018;
        public static final int txtBody=0x7f0a0003;
        public static final int txtExample=0x7f0a0009;
        public static final int txtOrigin=0x7f0a0005;
        public static final int txtTitle=0x7f0a0002;
        public static final int txtTranslate=0x7f0a000b;
        public static final int txtValue=0x7f0a0007;
        public static final int viewPager=0x7f0a000f;
    }
    public static final class layout {
        public static final int activity_details=0x7f030000;
        public static final int activity_main=0x7f030001;
        public static final int activity_main_land=0x7f030002;
        public static final int fragment_details=0x7f030003;
        public static final int fragment_pager=0x7f030004;
        public static final int fragment_pager_list=0x7f030005;
        public static final int list_item=0x7f030006;
        public static final int preview=0x7f030007;
    }
    public static final class string {
        public static final int admob_publisher_id=0x7f050024;
        public static final int app_name=0x7f050001;
        public static final int crash_toast_text=0x7f050023;
        public static final int ga_trackingId=0x7f050000;
        public static final int hello_world=0x7f050002;
        public static final int menu_settings=0x7f050003;
        public static final int prefFrag=0x7f050019;
        public static final int prefFragKey=0x7f05001b;
        public static final int prefFragMsg=0x7f05001a;
        public static final int prefFragSummary=0x7f05001c;
        public static final int prefOrient=0x7f050013;
        public static final int prefOrientKey=0x7f050017;
        public static final int prefOrientL=0x7f050015;
        public static final int prefOrientMsg=0x7f050016;
        public static final int prefOrientP=0x7f050014;
        public static final int prefOrientSummary=0x7f050018;
        public static final int prefSizes=0x7f05000c;
        public static final int prefSizesKey=0x7f050011;
        public static final int prefSizesL=0x7f05000f;
        public static final int prefSizesMsg=0x7f050010;
        public static final int prefSizesN=0x7f05000e;
        public static final int prefSizesS=0x7f05000d;
        public static final int prefSizesSummary=0x7f050012;
        public static final int strExample=0x7f050007;
        public static final int strFavorites=0x7f05000b;
        public static final int strListItemSample=0x7f050009;
        public static final int strOptions=0x7f05000a;
        public static final int strOrigin=0x7f050005;
        public static final int strTranslate=0x7f050008;
        public static final int strValue=0x7f050006;
        public static final int tagHolder=0x7f050022;
        public static final int tagId=0x7f05001e;
        public static final int tagPosition=0x7f05001d;
        public static final int tagStar=0x7f050021;
        public static final int tagTable=0x7f05001f;
        public static final int tagView=0x7f050020;
        public static final int title_activity_main=0x7f050004;
    }
    public static final class style {
        public static final int ThemeLarge=0x7f090005;
        public static final int ThemeNorma=0x7f090003;
        public static final int ThemeSmall=0x7f090004;
        public static final int textMain_Large=0x7f090001;
        public static final int textMain_Norma=0x7f090000;
        public static final int textMain_Small=0x7f090002;
    }
    public static final class xml {
        public static final int preference=0x7f040000;
    }
}
