package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * STAND-IN for the mQQ SMS billing SDK, which cannot be had here. It only answers SmsOrderManager
 * from the MIDlet's app properties, so each branch of initAndSend can be reached by setting them:
 * MqqGameCode (missing: the channel cannot be built), MqqBillingMode (0 short code, 1 DO, other:
 * neither; missing: the query fails), MqqDoContent1..4 and MqqDoServiceCode (DO order),
 * MqqSmsCommand2 / MqqSmsCommand1 (short-code command), MqqUserCode, MqqDeviceCode,
 * MqqVersionCode, MqqPlatformCode. It sends nothing and grants nothing: every order still goes
 * out through SmsSender, and on this host no message is delivered, so a purchase stays unpaid.
 */
public final class MqqSmsChannel {
    private static MIDlet midlet;
    private static String gameCode;

    public MqqSmsChannel(MIDlet midlet) {
        String code = midlet.getAppProperty("MqqGameCode");
        if (code == null) {
            throw new IllegalStateException("MqqGameCode missing");
        }
        MqqSmsChannel.midlet = midlet;
        gameCode = code;
    }

    /**
     * Throws NumberFormatException when MqqBillingMode is missing or not a number.
     */
    public static int getBillingMode() {
        return Integer.parseInt(midlet.getAppProperty("MqqBillingMode"));
    }

    /**
     * Returns the content and the service code of the DO order for a productCodes row; throws
     * when that row's content is missing.
     */
    public final String[] getDoOrderData(int product, int cpId) {
        String content = midlet.getAppProperty("MqqDoContent" + product);
        if (content == null) {
            throw new IllegalStateException("MqqDoContent" + product + " missing");
        }
        return new String[] {content, midlet.getAppProperty("MqqDoServiceCode")};
    }

    /**
     * The command for an order of parts messages, or null when there is none.
     */
    public static String[] getSmsCommand(int parts) {
        String command = midlet.getAppProperty("MqqSmsCommand" + parts);
        return command == null ? null : new String[] {command};
    }

    public static String getUserCode() {
        return midlet.getAppProperty("MqqUserCode");
    }

    public static String getDeviceCode() {
        return midlet.getAppProperty("MqqDeviceCode");
    }

    public static String getVersionCode() {
        return midlet.getAppProperty("MqqVersionCode");
    }

    public static String getGameCode() {
        return gameCode;
    }

    public static String getPlatformCode() {
        return midlet.getAppProperty("MqqPlatformCode");
    }
}
