package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/**
 * The item card chosen before the deal gives the player its combination, and the counts
 * are kept in record store "DaoJu". (A zero count opening the purchase prompt: PurchaseTest.)
 */
public class ItemCardTest {
    @Test
    public void chosenCardIsDealtAndCountsAreKept() throws Exception {
        Game.start();
        Game.toMenu();
        Game.newGameToItems();
        // The tutorial of a locked game gives three of each card; 火箭 (rocket) is the second.
        Game.pressUntil(Game.RIGHT, "火箭", () -> DouDizhuScreen.selectedItemIndex == 1);
        Game.pressUntil(Game.FIRE, 7);

        Vector hand = PokerGame.playedCards[0];
        assertEquals(17, hand.size());
        boolean small = false, big = false;
        for (int i = 0; i < hand.size(); i++) {
            int rank = ((CardView) hand.elementAt(i)).rankValue;
            small |= rank == 14;
            big |= rank == 15;
        }
        assertTrue("both jokers dealt to the player", small && big);

        RecordStore store = RecordStore.openRecordStore("DaoJu", false);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
        int[] kept = new int[5];
        for (int i = 0; i < 5; i++) {
            kept[i] = in.readInt();
        }
        store.closeRecordStore();
        assertEquals("[3, 2, 3, 3, 3]", java.util.Arrays.toString(kept));
    }
}
