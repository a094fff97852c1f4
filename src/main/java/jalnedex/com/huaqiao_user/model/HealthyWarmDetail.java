package jalnedex.com.huaqiao_user.model;

/**
 * One warning of a health warning message (HealthyWarmMessage); none of its fields is read yet.
 */
public class HealthyWarmDetail {
}
