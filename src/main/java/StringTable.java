public interface StringTable {
    /**
     * Built once, when the interface is first loaded; every reader gets the same array.
     */
    public static final String[] textLines = Texts.initTextLines();

    static public final String[] pathSuffixes = {"/2", "/3", "/4", "/5", "/6", "/7"};

/**
 * Evaluated once during interface initialisation; begin always returns true.
 */
static public final boolean begun = Texts.begin();

    /**
     * Holds the interface's static methods: MicroEmulator's class rewriter turns a call to an
     * interface's static method into one that fails, while a class's static methods load fine.
     */
    final class Texts {
    public static String[] initTextLines() {
        // An entry that starts with two digits is in the form setText in TypewriterText expects:
        // those two characters are read as speakerId and speakerAction and are not shown. Empty strings give
        // blank lines between the credit entries.
        String[] lines = new String[]{
            "99唐僧师徒一行人继续向西天极乐世界行去，艰险的旅程还远远没有结束。" + "对于没有出现过的八戒和沙僧，您不要做过多的猜测，他们应该没事。" + "虽然八戒随时都面临被吃掉的危险……",
            "这正是："
            ,
            "漫漫西天路，",
            "寻找菩提树。",
            "水远山高处，",
            "八十一难苦。",
            "沙僧没本事，",
            "八戒是只猪。",
            "白龙打酱油，",
            "唐僧没城府。",
            "扛着大铁棍，",
            "独力保师父。",
            "东海借盘缠，",
            "洞中驱排骨。",
            "火焰山上热，",
            "平顶山下堵。",
            "终至雷音寺，",
            "师父又被掳。",
            "原来这寺庙，",
            "上过三一五。",
            "挥棒除妖魔，",
            "心中尽苦楚。",
            "长此以往去，",
            "怕是顶不住。",
            "深吸一口气，",
            "手中巨棒舞。",
            "痛苦西天路，",
            "求佛四人组。",
            "（完）",
            "开发人员列表",
            "程序——赵明",
            "",
            "关卡——钱亮",
            "",
            "场景——吴强、郑华",
            "",
            "UI——郑华",
            "",
            "怪物——郑华、冯涛",
            "",
            "BOSS——冯涛",
            "",
            "特效——吴强、郑华",
            "",
            "声音——陈杰",
            "",
            "对白——陈杰",
            "",
            "设计——陈杰",
            "99感谢您选择蓝点工作室的游戏产品，祝您游戏愉快。我们会继续努力，用更优秀的游戏回报广大玩家。希望您能继续支持我们。再见。"
        };
        return lines;
    }


    public static boolean begin() {
        return true;
    }
    }
}
