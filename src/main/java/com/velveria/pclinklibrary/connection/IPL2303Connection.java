/*
 * Control surface of a serial link: open, close, state, baud rate as a string, and a stop flag.
 */
package com.velveria.pclinklibrary.connection;

/**
 * The serial-port side of a PL2303 USB link.
 */
public interface IPL2303Connection {
	void connect();

	void disconnect();

	int getState();

	void setBaudRate(String baudRate);

	void setInterrupt(boolean value);

	boolean isInterrupted();
}
