package jalnedex.com.huaqiao_user.model;

/**
 * An item of the user's order list of this kind; no fields are read yet.
 */
public class OrderPhysicalExamination {
}
