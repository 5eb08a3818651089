/*
 * Holds the static data for a Dou Dizhu card game: numeric tables, Chinese text for character
 * bios, rules, shop prompts, story and tutorial hints, plus two mutable seat-character indices.
 * Every field is public static, and the final modifier only fixes the array references, so any
 * code can still rewrite the array contents. resetRound is the one method. It restores the seat
 * indices and also clears a flag owned by DouDizhuScreen.
 */
package unnamed;

public final class GameConfig {

    /**
     * Eight entries, and the last two are equal.
     */
    public static final int[] prizeValues = {25, 60, 30, 100, 150, 200, 7000, 7000};
    /**
     * Five zeros, the same count as characterBios and characterKeys.
     */
    public static final int[] scores = {0, 0, 0, 0, 0};
    /**
     * Five strictly increasing values, from 16 up to 99.
     */
    public static final int[] levelCosts = {16, 24, 36, 56, 99};
    /**
     * The value at index i is always i + 1, so index 4 yields 5.
     */
    public static final int[] meldScoreFactors = {1, 2, 3, 4, 5};
    /**
     * This field is not final, so the whole array can be replaced, not just its elements.
     */
    public static String[] characterBios = {
            "早年靠收破烂为生,期间收到古董一件,一夜暴富,之后把所有积蓄投到收破烂行业当中,结果人品爆发,又收到古董若干,身价倍增,暴利驱使之下,终于走上了走私贩卖古董的行当,几经周折,跻身于上流社会,不过骨子里那股乡里气息终难改变,上流社会中人送绰号鲍发户.",
            "商业巨擎付宇之子,无所事事,游手好闲,花钱如流水,以有个有钱的老爸为荣,游荡于上流社会之中,酷爱美色,赌博,初见钱晓三便被其迷得神魂颠倒,是钱晓三的忠实粉丝.牌技很烂,一直输多胜少,据其本性以及其在家中排行老二,上流社会中人送绰号付二代.",
            "上市公司总裁的地下情人,人长的极美,一双美目更是让n多人拜倒在其石榴裙下,世上没有任何东西能入她的眼、、、除了钱,据说看到的钱越多,她那双眼睛就会越美,所以上流社会中好多人为博美人一笑而挥金如土,即使知道她和很多人有染也在所不惜,由于其爱钱爱到骨子里,又有很多流言,上流社会的一些贵妇人称其为钱晓三.",
            "暴发户中的暴发户,运气好到极点,靠买彩票起家,买什么中什么,最后彩票届无奈与其达成协议,苟使运不再买彩票,各彩票公司各转让30%的股份给他.就这样他轻轻松松的混到了上层社会.在各种羡慕嫉妒恨的目光下,苟使运这个耀眼的称号诞生了.",
            "真真正正的贵族,生在贵族世家,长相俊美,才华横溢,天纵之才,弱冠之年就把家族的各种事宜生意打理的井井有条,如今以贵为一族之长,上流社会的顶尖人物,钱晓三的终极目标.在家中排行老五,所以上流社会中称之为钻石王老五."};
    /**
     * Explains bidding: bids of 1 to 3 must beat the previous bid, a bid of 3 makes that player
     * landlord at once, and no bids lead to a redeal.
     */
    public static String biddingRules = "每局系统会随机选定一个人先叫地主。在翻底牌之前，从第一个人开始逆时针轮流叫分，分别可以叫1分、2分、3分，下家下注一定要大于上家。当然，也可以不下注，直接跳过。当有人叫到3分时，那么这个人就直接成为本局地主，其余两家为农民。如果没有人叫地主，那么将会重新洗牌，发牌，叫地主。只有谁的钱输光了，才能退场，由下一位补上，直到最后谁的手里把所有人的钱赢光，就算胜利，当然 各位只要在现场可以筹到钱就可以随时补充自己的本金。";
    /**
     * This prompt and insufficientCoinsMessage end with the same confirm and back instructions.
     */
    public static String emptyQuantityHint = "数量为零,点击”确定“进入购买界面，点击”返回“返回游戏。";
    public static String purchaseSuccessMessage = "成功,按下”确定“返回游戏";
    public static String verificationRequiredMessage = "没有开启正版验证，无法购买道具";
    public static String insufficientCoinsMessage = "金币数量不足，点击”确定“进入购买界面，点击”返回“返回游戏。";
    public static String coinPurchaseSuccessMessage = "购买金币成功，点击”确定“返回游戏。";
    /**
     * A one-element array, so callers index it at 0.
     */
    public static String[] prologueText = {
            "上一届世界小姐——王云，省城第一美女，邀请各大名流前往‘飘云会场’来参加她举办的斗地主大赛，并承诺这次大赛的获胜者将会得到与她共度一个月的蜜月，同时得到她准备的一份大礼。消息传出，男的为了美女，女的为了仇恨和嫉妒,同时为了大礼，纷纷施展手段弄到了大赛的请柬。。。。"};
    public static String[] characterIntros = {
            "神秘的青年,没有人知道他的来历,但想要对他不利的人都会死的很惨,实际上为隐士家族继承人,隐士家族,一群低调但实力底蕴恐怖的势力,真正的掌控者.小时曾和王云是玩伴,后因回家族内而分开,但小时候那种纯真的感情一直不能忘怀,完成家族的考核之后重新走出家族,正好碰到王云举办的斗地主大赛,为了给她一个惊喜,所以隐藏身份来参加比赛.",
            "出自名门望族王家大小姐,美艳无双,气质稍冷,每个见过的她的人都会被她女神般的气质所折服,让人不忍亵渎.B市所有男人的梦中女神,所有女人嫉妒的目标.其本人对上层社会的虚伪讨厌至极,但身处家族之中又不得不去应付这种场面,对儿时的隐少有着莫名的情愫,那段记忆是她心中最柔软的地方."
    };

    /**
     * These declarations must stay above roundStates, because static initialisers run in text
     * order. Moving them below would fill every row with {0, 0}.
     */
    public static int seat1Character = 1;
    public static int seat2Character = 0;
    /**
     * Each row copies the values seat1Character and seat2Character held at class initialisation (1
     * and 0), because Java copies ints into the array. Later writes to those fields or calls to
     * resetRound never change these rows.
     */
    public static final int[][] roundStates = {
            {seat1Character, seat2Character},
            {seat1Character, seat2Character},
            {seat1Character, seat2Character},
            {seat1Character, seat2Character},
            {seat1Character, seat2Character}
    };

    public static String[] characterKeys = {"baofahu", "fuerdai", "qianxiaosan", "goushiyun", "wanglaowu"};

    /**
     * Five key-based hints, the same count as the touch variant in the static block below.
     */
    public static String[] tutorialHints = {

            "这里是选择叫分区域，4键、6键或左右键移动，5键或导航中键确定键确认.", "这里是选牌区，4键、6键或左右键移动，2键或上键选择要出的牌，5键或导航中键确定键确认。", "左软键为提示键，提示键可以更快速的找出您能出的牌。", "在没有选中出牌的情况下，按5键或导航中键确定键可以调出菜单。", "右软键为过牌键，在您没有或是不想出牌的时候，可以按过牌键跳过。"
    };

    static {
        // Not referenced: character names and the navigation-key variant of the hints.
        String[] characterNames = {"鲍发户", "付二代", "钱晓三", "苟使运", "王云"};
        String[] touchHints = {"这里是选择叫分区域，导航左键、导航右键移动选框，导航中键确定键确认.", "这里是选牌区，导航左键、导航右键移动，导航上键选择要出的牌，导航中键确定键确认。", "触摸屏幕左下角为提示键，提示键可以更快速的找出您能出的牌。", "在没有选中出牌的情况下，导航中键确定键可以调出菜单。", "触摸屏幕右下角为过牌键，在您没有或是不想出牌的时候，可以触摸屏幕右下角跳过。"};
    }

    /**
     * Puts seat1Character and seat2Character back to their initial values and clears
     * DouDizhuScreen.extraLevelUnlocked as well, so the round flag and the counters are reset together.
     */
    public static void resetRound() {
        seat1Character = 1;
        seat2Character = 0;
        // Writes a static field of another class, so the first call initialises DouDizhuScreen.
        DouDizhuScreen.extraLevelUnlocked = false;
    }
}
