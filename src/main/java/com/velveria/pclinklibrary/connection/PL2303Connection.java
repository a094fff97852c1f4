/*
 * Drives a meter over a Prolific PL2303 USB serial adapter and supplies the send and receive
 * methods that AbstractConnection's retry loops call. The constructors open the driver and set the
 * default timing: 50 ms per byte, 100 ms per command, a 5000 ms reply timeout and 3 retries.
 * connect starts a ConnectThread that waits for the device, applies the baud rate stored by
 * setBaudRate and reports STATE_CONNECTED to the optional Handler. send and receive check the
 * interrupt flag and the driver under the object lock, then call the thread's write and read
 * outside it. read returns null on a timeout or a reply of the wrong length, and the caller's loop
 * retries on null.
 */
package com.velveria.pclinklibrary.connection;

import android.app.AlertDialog;
import android.content.Context;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.util.Log;

import com.velveria.pclinklibrary.exceptions.CommunicationTimeoutException;
import com.velveria.pclinklibrary.exceptions.InterruptSerialPortThreadException;
import com.velveria.pclinklibrary.exceptions.MeterCmdWrongException;
import com.velveria.pclinklibrary.exceptions.NotConnectSerialPortException;
import com.velveria.pclinklibrary.meter.service.MeterCmdService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tw.com.prolific.driver.pl2303.PL2303Driver;
import tw.com.prolific.driver.pl2303.PL2303Driver.BaudRate;

public class PL2303Connection extends AbstractConnection implements IPL2303Connection {
    // Debugging
    private static final String TAG = "PL2303Connection";
    // Serial
    private PL2303Driver mSerial = null;
    /**
     * Set through setInterrupt. While it is true, send and receive throw
     * InterruptSerialPortThreadException, and the write and read loops stop early.
     */
    private boolean mInterrupted;
    /**
     * Created only by connect; send and receive dereference it, so connect must run before the
     * first transfer.
     */
    private ConnectThread mConnectThread;

    private static final String ACTION_USB_PERMISSION = "com.velveria.pclinklibrary.USB_PERMISSION";

    // Member fields
    private final Handler mHandler;
    /**
     * After construction only setState writes it; the shown code sets STATE_NONE and
     * STATE_CONNECTED.
     */
    private int mState;

    /**
     * A decimal string parsed with Integer.valueOf; 9600, 19200 and 115200 map to driver rates,
     * and any other number falls back to 9600.
     */
    private String mBaudRate;


    public static final int STATE_NONE = 0;       // we're doing nothing
    public static final int STATE_LISTEN = 1;     // now listening for incoming connections
    public static final int STATE_CONNECTING = 2; // now initiating an outgoing connection
    public static final int STATE_CONNECTED = 3;  // now connected to a remote device
    public static final int STATE_CONNECTED_BY_LISTEN_MODE = 4;
    public static final int STATE_PL2303_NULL_EXCEPTION = 5;
    public static final int PL2303_CONNECT_TIMEOUT = 10 * 1000;

    private final Context mContext;

    /**
     * Enumerates the USB device if the driver is not already connected and throws
     * NotConnectSerialPortException when none is found. The baud rate is applied later, by
     * ConnectThread after connect.
     */
    public PL2303Connection(Context context, Handler handler) {
        setTxOneByteDelayInMillis(50);
        setTxCommandDelayInMillis(100);
        setRxTimeoutInMillis(5000);
        setRetryTimes(3);

        mSerial = new PL2303Driver((UsbManager) context.getSystemService(Context.USB_SERVICE), context, ACTION_USB_PERMISSION);

        if (!mSerial.isConnected()) {
            if (!mSerial.enumerate()) {
                throw new NotConnectSerialPortException();
            }
        }

        mContext = context;
        mHandler = handler;
        mState = STATE_NONE;
    }

    /**
     * Unlike the Handler constructor, this one initializes the port at once. It has no Handler, so
     * setState posts nothing, and connect is still needed before any send or receive.
     */
    public PL2303Connection(Context context) {
        setTxOneByteDelayInMillis(50);
        setTxCommandDelayInMillis(100);
        setRxTimeoutInMillis(5000);
        setRetryTimes(3);

        mSerial = new PL2303Driver((UsbManager) context.getSystemService(Context.USB_SERVICE), context, ACTION_USB_PERMISSION);

        if (!mSerial.isConnected()) {
            if (!mSerial.enumerate()) {
                throw new NotConnectSerialPortException();
            }
        }

        if (mSerial.isConnected()) {
            BaudRate baudRate = BaudRate.B9600;

            // no baud rate has been set yet at this point, fall back to 9600
            switch(mBaudRate == null ? 9600 : Integer.valueOf(mBaudRate)) {
                case 9600:
                    baudRate = BaudRate.B9600;
                    break;

                case 19200:
                    baudRate = BaudRate.B19200;
                    break;

                case 115200:
                    baudRate = BaudRate.B115200;
                    break;

                default:
                    baudRate = BaudRate.B9600;
            }

            mSerial.InitByBaudRate(baudRate);
        }

        mContext = context;
        mHandler = null;
        mState = STATE_NONE;
    }

    /**
     * Set the current state of the serial port thread
     *
     * @param state An integer defining the current connection state
     */
    private synchronized void setState(int state) {
        Log.d(TAG, "setState() " + mState + " -> " + state);
        mState = state;

        // Give the new state to the Handler so the UI Activity can update
        if (mHandler != null) {
            // what = 1, arg1 = the new state, arg2 = -1.
            mHandler.obtainMessage(1, state, -1)
                    .sendToTarget();
        }
    }

    /**
     * Start the ConnectThread to initiate a connection to a remote device.
     */
    public synchronized void connect() {
        Log.d(TAG, "connect");

        // Cancel any thread attempting to make a connection
        if (mConnectThread != null) {
            mConnectThread.cancel();
            mConnectThread = null;
        }

        // Start the thread to manage the connection and perform transmissions
        mConnectThread = new ConnectThread();
        mConnectThread.start();
    }

    public synchronized void disconnect() {
        Log.d(TAG, "disconnect");

        // mSerial is assigned only in the constructors, so after disconnect every send and receive
        // throws NotConnectSerialPortException, and talking to the device again needs a new
        // instance.
        if (mSerial != null) {
            if (mSerial.isConnected()) {
                mSerial.end();
            }
            mSerial = null;
        }

        // 取消連現緒
        if (mConnectThread != null) {
            mConnectThread.cancel();
            mConnectThread = null;
        }

        setState(STATE_NONE);
    }

    /**
     * Return the current connection state.
     */
    public synchronized int getState() {
        return mState;
    }

    public boolean isInterrupted() {
        Log.d(TAG, "interrupt() " + mInterrupted + " -> " + mInterrupted);
        return mInterrupted;
    }

    /*****************************************************
     * implement AbstractConnection
     *****************************************************/
    /**
     * receive rx command and convert to int[]
     *
     * @return 回傳值, 回傳失敗時回傳 null
     */
    @Override
    public int[] receive(int rxCmdLength) {
        // The checks and the copy of mConnectThread happen under the lock. These two exceptions
        // are not caught here or in AbstractConnection's loops, so they reach the caller of
        // sendAndReceive instead of causing a retry.
        ConnectThread r;
        // Synchronize a copy of the ConnectThread
        synchronized (this) {
            if (mInterrupted) {
                throw new InterruptSerialPortThreadException();
            }

            if (mSerial == null || !mSerial.isConnected()) {
                throw new NotConnectSerialPortException();
            }

            r = mConnectThread;
        }

        // The read runs outside the lock, so the synchronized methods such as disconnect and
        // getState are not held up while a read waits for up to the reply timeout.
        r.setContex(mContext);

        // Perform the read unsynchronized
        return r.read(rxCmdLength);
    }

    @Override
    public int[] receive2(int rxCmdLength) {
        // Delegates to receive, so sendAndReceive2 behaves the same as sendAndReceive for this
        // connection.
        return receive(rxCmdLength);
    }

    /**
     * Write to the ConnectedThread in an unsynchronized manner
     *
     * @see ConnectThread#write(int[])
     */
    @Override
    public void send(int[] txCmd) {
        // Create temporary object
        ConnectThread r;
        // Synchronize a copy of the ConnectThread
        synchronized (this) {
            if (mInterrupted) {
                throw new InterruptSerialPortThreadException();
            }

            if (mSerial == null || !mSerial.isConnected()) {
                throw new NotConnectSerialPortException();
            }

            // The thread reference is copied under the lock, and the slow byte-by-byte write then
            // runs without it.
            r = mConnectThread;

            r.setContex(mContext);
        }

        // Perform the write unsynchronized
        r.write(txCmd);
    }

    /*****************************************************
     * This thread runs during a connection with a remote device. It handles
     * all incoming and outgoing transmissions.
     *****************************************************/
    private class ConnectThread extends Thread {
        /**
         * Set once by setContex on the first send or receive; later calls keep the first value.
         */
        private Context context;

        public ConnectThread() {
            Log.d(TAG, "create ConnectedThread");
        }

        @Override
        public void run() {
            // FIXME 要加上timeout
            while (true) {
                // Polls isConnected over and over without pausing until the device is up, then
                // applies the baud rate once, reports the state and exits.
                if (mSerial.isConnected()) {
                    BaudRate baudRate = BaudRate.B9600;

                    // Integer.valueOf throws NumberFormatException when mBaudRate is null or not a
                    // number, so setBaudRate must store a numeric string before connect.
                    switch(Integer.valueOf(mBaudRate)) {
                        case 9600:
                            baudRate = BaudRate.B9600;
                            break;

                        case 19200:
                            baudRate = BaudRate.B19200;
                            break;

                        case 115200:
                            baudRate = BaudRate.B115200;
                            break;

                        default:
                            baudRate = BaudRate.B9600;
                    }

                    mSerial.InitByBaudRate(baudRate);

                    setState(STATE_CONNECTED);
                    break;
                }
            }
        }

        public void setContex(Context context) {
            if (this.context == null)
                this.context = context;
        }

        /**
         * Write to the connected OutStream.
         *
         * @param buffer
         *            The bytes to write
         */
        public void write(int[] buffer) {
            // Three reads of up to 512 bytes each, with the per-byte delay between them, discard
            // whatever the meter sent earlier so that the next read sees only the reply to this
            // command.
            try {
                byte[] byteBuffer = MeterCmdService.intArrayToByteArray(buffer);
                Log.i(TAG, "clean buffer in InputStream before write data.");
                for (int i = 0; i < 3; i++) {
                    if (mInterrupted) {
                        throw new InterruptSerialPortThreadException();
                    }

                    if (mSerial == null) {
                        throw new NotConnectSerialPortException();
                    }

                    if (mSerial.isConnected()) {
                        byte[] temp = new byte[512];
                        mSerial.read(temp);
                        Thread.sleep(getTxOneByteDelayInMillis());
                    } else {
                        throw new NotConnectSerialPortException();
                    }
                }
                Thread.sleep(getTxCommandDelayInMillis());

                byte[] tmpTxBuffer = new byte[1];
                Log.i(TAG, "Start write data to connected OutStream.");
                // Bytes go out one at a time, with the per-byte delay after each. With the
                // defaults, an 8-byte command sleeps about 3*50 + 100 + 8*50 + 100 = 750 ms.
                for (int i = 0; i < byteBuffer.length; i++) {
                    tmpTxBuffer[0] = byteBuffer[i];
                    if (mInterrupted) {
                        throw new InterruptSerialPortThreadException();
                    }

                    if (mSerial == null) {
                        throw new NotConnectSerialPortException();
                    }

                    if (mSerial.isConnected()) {
                        mSerial.write(tmpTxBuffer);
                        Thread.sleep(getTxOneByteDelayInMillis());
                    } else {
                        throw new NotConnectSerialPortException();
                    }
                }

                Log.i(TAG, "Send txCmd: " + MeterCmdService.convertToHexString(byteBuffer));

                Thread.sleep(getTxCommandDelayInMillis());
            } catch (InterruptSerialPortThreadException e) {
                Log.e(TAG, "Serial port is interrupt", e);
            } catch (InterruptedException e) {
                Log.e(TAG, "Exception during thread sleep", e);
            } catch (NotConnectSerialPortException e) {
                Log.e(TAG, "Serial object is null", e);
            }
        }

        /**********************************************************
         * only read rxCmd.
         **********************************************************/
        public int[] read(int rxCmdLength) {
            final int bufferSize = 512;

            // Scratch buffer: each chunk is copied from index 0 and appended at once to
            // intRxCmdList, which holds the whole reply.
            int[] myRxBuffer = new int[bufferSize];
            int[] rxResult = null;

            Log.i(TAG, "Start Receive connected InputStream.");

            try {
                List<Integer> intRxCmdList = new ArrayList<Integer>();
                // The timeout counts from the start of the read, not from the last byte received.
                long startTimeInMillis = System.currentTimeMillis();
                // If the flag is set or the driver disconnects, the loop ends and read returns
                // null without an exception.
                while (!mInterrupted && mSerial != null && mSerial.isConnected()) {
                    byte[] tmpRxBuffer = new byte[bufferSize];
                    if (mInterrupted) {
                        throw new InterruptSerialPortThreadException();
                    }

                    if (mSerial == null) {
                        throw new NotConnectSerialPortException();
                    }

                    if (!mSerial.isConnected()) {
                        throw new NotConnectSerialPortException();
                    }

                    int byteLength = mSerial.read(tmpRxBuffer);

                    for (int i = 0; i< byteLength; i++) {
                        // & 0xFF maps a signed byte to 0..255; for example, byte -1 becomes 255. A
                        // zero or negative count adds nothing.
                        myRxBuffer[i] = tmpRxBuffer[i] & 0xFF;
                        intRxCmdList.add(myRxBuffer[i]);
                    }
                    long currentTimeInMillis = System.currentTimeMillis();

                    // Success needs the accumulated count to equal rxCmdLength exactly. Expecting
                    // 8, receiving 5 and then 3 returns all 8, while receiving 10 at once never
                    // matches and ends as a length error after the timeout. With rxCmdLength 0 no
                    // match can occur.
                    if ((intRxCmdList.size() > 0) && (intRxCmdList.size() == rxCmdLength)) {
                        rxResult = changeRxCmdListToArray(intRxCmdList);

                        break;
                    } else if (((currentTimeInMillis - startTimeInMillis) > getRxTimeoutInMillis())) {
                        // 端末機回傳的 command 長度不正確
                        if ((intRxCmdList.size() > 0) && (intRxCmdList.size() != rxCmdLength)) {
                            int[] errorRxCmd = changeRxCmdListToArray(intRxCmdList);

                            throw new MeterCmdWrongException("the return command length is not correct, command length: "
                                    + intRxCmdList.size() + ", return rxCmd: " + MeterCmdService.convertToHexString(errorRxCmd));
                        }

                        // 經過 getRxTimeoutInMillis() 都還沒回應, 直接 timeout
                        throw new CommunicationTimeoutException();
                    }
                }
            } catch (InterruptSerialPortThreadException e) {
                Log.e(TAG, "serial object is interrupt", e);
            } catch (CommunicationTimeoutException e) {
                Log.e(TAG, "receive time out, and retry", e);
            } catch (NotConnectSerialPortException e) {
                Log.e(TAG, "serial object is null", e);
            } catch (MeterCmdWrongException e) {
                Log.e(TAG, "the return command length error, and retry", e);
            }

            return rxResult;
        }

        /**
         * Unboxes the list, in order, into an int array of the same size.
         */
        private int[] changeRxCmdListToArray(List<Integer> rxCmdList) {
            int[] result = new int[rxCmdList.size()];
            Iterator<Integer> iterator = rxCmdList.iterator();
            for (int i = 0; i < result.length; i++) {
                result[i] = iterator.next().intValue();
            }

            return result;
        }

        public void cancel() {
        }
    }



    /**
     * Read by ConnectThread.run only after connect, so set it before calling connect.
     */
    public void
    setBaudRate(String baudRate) {
        mBaudRate = baudRate;
    }

    /**
     * Set it back to false to allow transfers again; while it is true, send and receive throw
     * before touching the port.
     */
    public void setInterrupt(boolean value) {
        mInterrupted = value;
        Log.d(TAG, "interrupt() " + mInterrupted + " -> " + mInterrupted);
    }

    /**
     * Shows the message with a single OK button that only dismisses it. The context must be able
     * to host a dialog, and the call must run on the UI thread.
     */
    public void showAlertDialog(Context context, String msg) {
        new AlertDialog.Builder(context).setMessage(msg).setPositiveButton(android.R.string.ok, null).show();
    }
}
