/*
 * Pairs axis label Strings with Date values in two public lists; nothing keeps their lengths
 * equal.
 */
package jalnedex.com.huaqiao_user.model;

import java.util.Date;
import java.util.List;

public class XAxisData {
    public List<String> labels;
    public List<Date> times;
}
