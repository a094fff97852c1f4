// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat.EMMessageBody): base of message bodies.
package com.hyphenate.chat;

import java.io.Serializable;

public abstract class EMMessageBody implements Serializable {
}
