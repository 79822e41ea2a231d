/*
 * Maps a rtcm_task_runner row that describes one runnable step: the action and UI action, the
 * group role and service it targets, its job_order position, a host group, and flags for HA,
 * looping and grouping. Unlike the other entities, it uses Lombok @Data, so equals, hashCode and
 * toString cover every field, including the associations.
 */
package ru.rt.rtcm.api.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import lombok.Data;
import lombok.NoArgsConstructor;

@Entity
@Table(name = "rtcm_task_runner")
@Data
@NoArgsConstructor
public class RtcmTaskRunner implements Serializable {
    /**
     * With allocationSize 1, ids come one at a time from seq_rtcm_task_runner.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "rtcmTaskRunner")
    @SequenceGenerator(name = "rtcmTaskRunner", sequenceName = "seq_rtcm_task_runner", allocationSize = 1)
    private Long id;

    /**
     * All four associations are marked non-optional, so each must be set before persisting.
     */
    @ManyToOne(optional = false)
    @JoinColumn(name = "action_id")
    private RtcmAction action;

    @ManyToOne(optional = false)
    @JoinColumn(name = "role_id")
    private RtcmGroupRoles groupRoles;

    @ManyToOne(optional = false)
    @JoinColumn(name = "service_id")
    private RtcmServices services;

    /**
     * The field is a boxed Integer, so an unset order stays null instead of 0.
     */
    @Column(name = "job_order")
    private Integer jobOrder;

    @ManyToOne(optional = false)
    @JoinColumn(name = "action_ui_id")
    private RtcmActionUI actionUI;

    @Column(name = "host_group")
    private String hostGroup;

    @Column(name = "with_ha")
    private boolean withHA;

    @Column(name = "is_loop")
    private boolean isLoop;

    @Column(name = "is_group")
    private boolean isGroup;

    /**
     * The parameters follow field order, and no Lombok annotation on this class generates an
     * all-arguments constructor.
     */
    public RtcmTaskRunner(Long id, RtcmAction action, RtcmGroupRoles groupRoles, RtcmServices services, Integer jobOrder, RtcmActionUI actionUI, String hostGroup, boolean withHA, boolean isLoop, boolean isGroup) {
        this.id = id;
        this.action = action;
        this.groupRoles = groupRoles;
        this.services = services;
        this.jobOrder = jobOrder;
        this.actionUI = actionUI;
        this.hostGroup = hostGroup;
        this.withHA = withHA;
        this.isLoop = isLoop;
        this.isGroup = isGroup;
    }
}
