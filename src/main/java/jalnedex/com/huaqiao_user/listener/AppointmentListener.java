/*
 * Lets an implementer handle only onAppointmentChanged, because onResult passes its string on
 * unchanged as the doctorId argument.
 */
package jalnedex.com.huaqiao_user.listener;

/**
 * Told when an appointment in the list was changed (cancelled, evaluated ...), so the list reloads.
 * AppointmentAdapter reports it through onResult.
 */
public interface AppointmentListener {
    void onAppointmentChanged(String doctorId);

    default void onResult(String result) {
        onAppointmentChanged(result);
    }
}
