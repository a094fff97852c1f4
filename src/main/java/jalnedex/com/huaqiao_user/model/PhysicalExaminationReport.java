package jalnedex.com.huaqiao_user.model;

/**
 * Declares no fields or methods, so it carries no data of its own.
 */
public class PhysicalExaminationReport {
}
