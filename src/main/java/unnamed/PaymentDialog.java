package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

/**
 * The SMS payment screen. Confirm orders through SmsOrderManager and sends the messages with
 * SmsSender; back cancels. Either way the display goes back to the canvas and state is settled:
 * -1 while open, 0 cancelled, 1 a message failed, 2 every message sent, 3 sending not permitted,
 * 4 no order. Only 2 grants anything; 5 is not set here.
 */
public final class PaymentDialog implements CommandListener, Runnable {
    public static int state = -1;
    public static int selectedLevel;
    private MIDlet midlet;
    private Display display;
    private Canvas back;
    private int times;
    private Form form;
    private Command confirmCommand;
    private Command backCommand;

    /**
     * times is the count passed to initAndSend; the last argument is not read.
     */
    public PaymentDialog(MIDlet midlet, Display display, Canvas back, int point, int price,
            String text, int times, int unused) {
        // A state left from the last purchase would be settled again by GameMain.updateGame.
        state = -1;
        selectedLevel = point;
        this.midlet = midlet;
        this.display = display;
        this.back = back;
        this.times = times;
        this.form = new Form("\u77ed\u4fe1\u8d2d\u4e70");
        this.form.append(text);
        this.form.append(new StringItem("\u8d44\u8d39\uff1a", price + "\u5143"));
        this.confirmCommand = new Command("\u786e\u8ba4", Command.OK, 1);
        this.backCommand = new Command("\u8fd4\u56de", Command.BACK, 1);
        this.form.addCommand(this.confirmCommand);
        this.form.addCommand(this.backCommand);
        this.form.setCommandListener(this);
    }

    public final void show() {
        this.display.setCurrent(this.form);
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == this.backCommand) {
            finish(0);
            return;
        }
        // The commands go so a second confirm cannot start another order while this one sends.
        this.form.removeCommand(this.confirmCommand);
        this.form.removeCommand(this.backCommand);
        this.form.append("\u6b63\u5728\u53d1\u9001\u77ed\u4fe1\u2026\u2026");
        new Thread(this).start();
    }

    public final void run() {
        try {
            if (!SmsOrderManager.getInstance().initAndSend(this.midlet, this.times)) {
                finish(4);
                return;
            }
        } catch (Exception e) {
            // initAndSend throws when times is below the messages one order needs.
            e.printStackTrace();
            finish(4);
            return;
        }
        while (SmsOrderManager.sentCount < SmsOrderManager.targetCount) {
            SmsSender sender = new SmsSender(SmsOrderManager.serviceCode, SmsOrderManager.smsContent);
            // Each message sends on its own thread, so an exception escaping SmsSender.run leaves
            // status 0 here instead of ending this thread with no state settled.
            Thread sending = new Thread(sender);
            sending.start();
            try {
                sending.join();
            } catch (InterruptedException e) {
            }
            if (sender.status != 1) {
                SmsOrderManager.errorCount++;
                SmsOrderManager.lastError = sender.status;
                finish(sender.status == 3 ? 3 : 1);
                return;
            }
            SmsOrderManager.sentCount++;
        }
        finish(2);
    }

    private void finish(int result) {
        this.display.setCurrent(this.back);
        state = result;
    }
}
