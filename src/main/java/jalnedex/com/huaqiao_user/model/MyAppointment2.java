package jalnedex.com.huaqiao_user.model;

/**
 * Base of an appointment row (HealthtestMain extends it); it holds nothing of its own.
 */
public class MyAppointment2 {
}
