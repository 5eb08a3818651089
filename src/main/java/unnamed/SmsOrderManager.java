/*
 * Builds the text and destination number of a purchase SMS for the level chosen in PaymentDialog
 * and keeps them, with the send counters, in static fields that other code reads. initAndSend
 * creates an MqqSmsChannel, asks it for a billing mode and fills smsContent and serviceCode
 * differently for mode 1, mode 0 and any other value. If the channel cannot be created, mode 1
 * data cannot be read, or the mode is unknown, it falls back to the ProductConfig product code as
 * a single message.
 */
package unnamed;

import java.util.Random;

import javax.microedition.midlet.MIDlet;

public final class SmsOrderManager {

    static {
        new Random();
    }

    /**
     * Assigned by the constructor itself, so the object getInstance creates is the one it returns
     * on later calls.
     */
    private static SmsOrderManager instance = null;
    /**
     * Set only on the mode 0 path as messages per command minus one: 1 when a two-part command was
     * found, 0 for a single one.
     */
    public static int mode = 1;
    public static int errorCount = 0;     // 发送出错的次数
    public static int sentCount = 0;      // 已发送成功的次数
    public static int targetCount = 0;    // 需要发送的总数
    public static int lastError = 0;      // 上次发生的错误号
    public static String smsContent = null;// 短信内容
    public static String serviceCode = "1066622603";  // 服务代码
    public static String jadData = "";               // JAD数据
    public static int resultCode = -1;
    /**
     * Holds 1 when getBillingMode threw, because the local default in initAndSend is 1.
     */
    public static int queryResult = 0;  // 查询计费模式的结果
    private SmsOrderManager() {
        instance = this;
    }

    public static SmsOrderManager getInstance() {
        if (instance == null) {
            return new SmsOrderManager();
        }
        return instance;
    }

    /**
     * 设置发送短信的总数
     * @param newTargetCount 发送短信的总条数，必须大于或等于1
     */
    private static void setTargetCount(int newTargetCount) {
        // initAndSend passes times / num here, so times 1 with num 2 gives 0 and this exception
        // leaves initAndSend uncaught.
        if (newTargetCount <= 0) {
            throw new NumberFormatException("发送的短信数量必须大于或等于 1");
        }
        targetCount = newTargetCount;
        // Counters restart so every new setup begins a fresh send run.
        sentCount = 0;
        errorCount = 0;
    }

    /**
     * Returns true when smsContent and serviceCode are both non-null after setup; times is the
     * total message count, later divided by messages per command.
     */
    public final boolean initAndSend(MIDlet midlet, int times) {
        MqqSmsChannel mqqSms = null;
        try {
            mqqSms = new MqqSmsChannel(midlet);
        } catch (Exception e) {
            // Channel creation failed, so the product code for the selected level is used as one
            // message.
            setTargetCount(1);
            smsContent = ProductConfig.productCodes[
                    ProductConfig.levels[PaymentDialog.selectedLevel]];
            serviceCode = "1066622603";
             new Exception("创建mQQSms对象失败！").printStackTrace();
            return hasContent();
        }
        // Default of 1 sends a failed query down the mode 1 path.
        int queryResult = 1;
        try {
            queryResult = MqqSmsChannel.getBillingMode();
        } catch (Exception e) {
            e.printStackTrace();
        }

        SmsOrderManager.queryResult = queryResult;
        
        if (queryResult == 1) { // DO计费
            try {
                // Any exception here, including an array shorter than two, falls back to the
                // product code.
                String[] doData = mqqSms.getDoOrderData(ProductConfig.
                        levels[PaymentDialog.selectedLevel],
                        152);
                String content = doData[0];
                String serviceCode = doData[1];
                setTargetCount(1);
                SmsOrderManager.smsContent = content;
                SmsOrderManager.serviceCode = serviceCode;
            } catch (Exception e) {
                setTargetCount(1);
                SmsOrderManager.smsContent = ProductConfig.productCodes[
                        ProductConfig.levels[PaymentDialog.selectedLevel]];
                SmsOrderManager.serviceCode = "1066622603";
                new Exception(
                        "DO模式读取JAD数据失败！").printStackTrace();
                return hasContent();
            }
        } else if (queryResult == 0) { // 短信计费
            // The two-part command is tried first; only if it is null is the single command
            // requested.
            int num = 2;
            String[] smsNumbers = MqqSmsChannel.getSmsCommand(2);
            // 多条短信发送
            if (smsNumbers == null) {
                num = 1;
                // 单条短信发送
                smsNumbers = MqqSmsChannel.getSmsCommand(1);
            }

            if (smsNumbers == null) {
                new Exception(
                        "短代模式读取指令信息失败！").printStackTrace();
                return false;
            } else {
                // Integer division: times 5 with num 2 gives a target of 2 sends.
                setTargetCount(times / num);
                mode = num - 1;
                final String separator = " ";
                // Fields are joined by single spaces in a fixed order; channel and sub-channel
                // codes are indexed by selectedLevel directly, unlike productCodes, which go
                // through levels.
                smsContent = new StringBuffer()
                        .append(smsNumbers[0])
                        .append(separator)
                        .append(152)
                        
                        .append(separator)
                        .append("102")
                        .append(separator)
                        .append("Z600")
                        .append(separator)
                        .append(MqqSmsChannel.getUserCode())
                        .append(separator)
                        .append(MqqSmsChannel.getDeviceCode())
                        .append(separator)
                        .append(MqqSmsChannel.getVersionCode())
                        .append(separator)
                        .append(MqqSmsChannel.getGameCode())
                        .append(separator)
                        .append(MqqSmsChannel.getPlatformCode())
                        .append(separator)
                        .append(ProductConfig.channelCodes[
                        PaymentDialog.selectedLevel])
                        .append(separator)
                        .append(ProductConfig.subChannelCodes[
                        PaymentDialog.selectedLevel])
                        .append(separator)
                        .append("Z600").toString(); // 短信内容
                System.out.println(SmsOrderManager.
                        smsContent);
                SmsOrderManager.serviceCode = "1066622603";
            } 
        } else {
            // 计费模式既不是短代模式也不是DO模式
            setTargetCount(1);
            smsContent = ProductConfig.productCodes[
                    ProductConfig.levels[PaymentDialog.selectedLevel]];
            SmsOrderManager.serviceCode = "1066622603";
           new Exception("计费模式既不是短代模式也不是DO模式！").printStackTrace();
            return hasContent();
        }
        // Reached only from the mode 0 and mode 1 success paths.
        if (!hasContent()) {
            return false;
        }
        return true;
    }

    private static boolean hasContent() {
        if (smsContent == null || serviceCode == null) {
            return false;
        }
        return true;
    }
}
