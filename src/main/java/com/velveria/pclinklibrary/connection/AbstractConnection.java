package com.velveria.pclinklibrary.connection;

import com.velveria.pclinklibrary.exceptions.ExceedRetryTimesException;

import java.util.List;

/**
 * Base for meter links. Subclasses supply the raw send and receive, and this class adds the retry
 * loops and holds the timing settings. mRetryTimes stays 0 until setRetryTimes is called, and with
 * 0 every sendAndReceive throws without sending anything.
 */
public abstract class AbstractConnection {
	private int mRetryTimes;
	private int mTxOneByteDelayInMillis;
	private int mTxCommandDelayInMillis;
	private int mRxTimeoutInMillis;
	
	protected boolean mCanScanV3KNV = true;
	public List<Byte> mKNVData;
	public boolean mV3KNV;
	
	/**
	 * 發送指令, 並經由 receive() 讀取回傳值
	 * @param txCmd 要送出的儀器指令
	 * @return 回傳讀到的儀器回應值, 重試失敗時拋出 ExceedRetryTimesException
	 */
	public int[] sendAndReceive(int[] txCmd) {	
		// Expects a reply exactly as long as the command itself.
		return sendAndReceive(txCmd, txCmd.length);
	}
	
	/**
	 * 發送指令, 並經由 receive() 讀取回傳值
	 * @param txCmd 要送出的儀器指令
	 * @param rxCmdLength 預期儀器回傳值應有的指令長度
	 * @return 回傳讀到的儀器回應值, 重試失敗時拋出 ExceedRetryTimesException
	 */
	public int[] sendAndReceive(int[] txCmd, int rxCmdLength) {	
		int[] rxCmd = null;
		
		// Each attempt resends the command before reading, so with 3 retries the command goes out
		// at most 3 times.
		for (int i = 0; i < mRetryTimes; i++) {
			send(txCmd);
			rxCmd = receive(rxCmdLength);
			
			if (rxCmd != null) {
				break;
			}
		}

		// Also reached when mRetryTimes is 0 or negative, since the loop never runs.
		if (rxCmd == null) {
			throw new ExceedRetryTimesException();
		}
		
		return rxCmd;
	}

    /**
     * 發送指令, 並經由 receive2() 讀取回傳值
     * @param txCmd 要送出的儀器指令
     * @param rxCmdLength 預期儀器回傳值應有的指令長度
     * @return 回傳讀到的儀器回應值, 重試失敗時拋出 ExceedRetryTimesException
     */
    public int[] sendAndReceive2(int[] txCmd, int rxCmdLength) {
        int[] rxCmd = null;

        for (int i = 0; i < mRetryTimes; i++) {
            send(txCmd);
            rxCmd = receive2(rxCmdLength);

            if (rxCmd != null) {
                break;
            }
        }

        if (rxCmd == null)
            throw new ExceedRetryTimesException();

            return rxCmd;
    }

	/**
	 * 發送指令
	 * @param txCmd 要送出的儀器指令
	 */
	public abstract void send(int[] txCmd);

	/**
	 * 讀取回傳值; 並重試到指定次數
	 * @param rxCmdLength 預期儀器回傳值應有的指令長度
	 * @return 回傳讀到的儀器回應值, 並回傳失敗時回傳 null
	 */
	public int[] ReceiveRxCmd(int rxCmdLength) {
		int[] rxCmd = null;
		
		// Unlike sendAndReceive, this only reads again without resending, and it returns null
		// instead of throwing.
		for (int i = 0; i < mRetryTimes; i++) {
			rxCmd = receive(rxCmdLength);
			if (rxCmd != null) {
				break;
			}
		}
		
		return rxCmd;
	}
	
	/**
	 * 讀取回傳值
	 * @param rxCmdLength 預期儀器回傳值應有的指令長度
	 * @return 回傳讀到的儀器回應值, 回傳失敗時回傳 null
	 */
	public abstract int[] receive(int rxCmdLength);

	/**
	 * 讀取回傳值 (替代的讀取方式)
	 * @param rxCmdLength 預期儀器回傳值應有的指令長度
	 * @return 回傳讀到的儀器回應值, 回傳失敗時回傳 null
	 */
    public abstract int[] receive2(int rxCmdLength);
	
	public void setRetryTimes(int retryTimes) {
		this.mRetryTimes = retryTimes;
	}

	public int getTxOneByteDelayInMillis() {
		return mTxOneByteDelayInMillis;
	}

	public void setTxOneByteDelayInMillis(int txOneByteDelayInMillis) {
		this.mTxOneByteDelayInMillis = txOneByteDelayInMillis;
	}

	public int getTxCommandDelayInMillis() {
		return mTxCommandDelayInMillis;
	}

	public void setTxCommandDelayInMillis(int txCommandDelayInMillis) {
		this.mTxCommandDelayInMillis = txCommandDelayInMillis;
	}

	public void setRxTimeoutInMillis(int rxTimeoutInMillis) {
		mRxTimeoutInMillis = rxTimeoutInMillis;
	}

	public int getRxTimeoutInMillis() {
		return mRxTimeoutInMillis;
	}
}
