package com.JaltaVik.cloudradioPro.util;

/**
 * EventBus event of a scheduled recording: its id, status, progress and final state.
 */
public class ScheduleEvent {
    public final int schedule_id;
    public final int status;
    public final int progress;
    public final int final_state;

    public ScheduleEvent(int schedule_id, int status, int progress, int final_state) {
        this.schedule_id = schedule_id;
        this.status = status;
        this.progress = progress;
        this.final_state = final_state;
    }
}
