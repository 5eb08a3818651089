package unnamed;

/**
 * The five item cards, in the order of PokerGame.dealHands' presets: how many of each the player
 * holds and which one the next deal uses (-1 for none).
 */
public final class ItemManager {
    public static int[] itemCounts = new int[5];
    public static int defaultCount = 0;
    public static int selectedItem = -1;
    public static String[] itemNames = {"\u70b8\u5f39", "\u706b\u7bad", "\u98de\u673a", "\u987a\u5b50", "\u53cc\u987a"};
    // Each description holds its highlighted part.
    public static String[][] itemText = {
            {"\u672c\u5c40\u53d1\u724c\u5fc5\u5f97\u4e00\u526f\u70b8\u5f39", "\u70b8\u5f39"},
            {"\u672c\u5c40\u53d1\u724c\u5fc5\u5f97\u4e00\u526f\u706b\u7bad", "\u706b\u7bad"},
            {"\u672c\u5c40\u53d1\u724c\u5fc5\u5f97\u4e00\u526f\u98de\u673a", "\u98de\u673a"},
            {"\u672c\u5c40\u53d1\u724c\u5fc5\u5f97\u4e00\u526f\u987a\u5b50", "\u987a\u5b50"},
            {"\u672c\u5c40\u53d1\u724c\u5fc5\u5f97\u4e00\u526f\u53cc\u987a", "\u53cc\u987a"}};

    /**
     * A new game: defaultCount of each item and none selected.
     */
    public static void init() {
        for (int i = 0; i < itemCounts.length; ++i) {
            itemCounts[i] = defaultCount;
        }
        selectedItem = -1;
    }

    public static void setSelectedItem(int item) {
        selectedItem = item;
    }

    public static int itemCount(int item) {
        return itemCounts[item];
    }

    public static void setItemCount(int item, int count) {
        itemCounts[item] = count;
    }

    public static void addItem(int item, int count) {
        itemCounts[item] += count;
    }

    /**
     * Uses up one of the item when there is one.
     */
    public static boolean hasItem(int item) {
        if (itemCounts[item] > 0) {
            --itemCounts[item];
            return true;
        }
        return false;
    }
}
