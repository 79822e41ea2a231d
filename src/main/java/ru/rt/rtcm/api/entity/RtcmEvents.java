/*
 * JPA entity for an event that ties a UI action to a required cluster, with a status and an
 * availability flag. It owns the one-to-one link to RtcmActionUI through the action_ui_id column.
 * Persist and delete operations on the event cascade to that action.
 */
package ru.rt.rtcm.api.entity;

import api.annotations.SetStatus;
import api.enums.StatusEvents;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import ru.rt.rtcm.api.entity.base.BaseEntity;

@Getter
@Setter
@NoArgsConstructor
@ToString
@Entity
@Table(name = "rtcm_events")
public class RtcmEvents extends BaseEntity {

  @Id
  @GeneratedValue(
      strategy = GenerationType.SEQUENCE,
      generator = "rtcmEvents")
  @SequenceGenerator(name = "rtcmEvents", sequenceName = "seq_rtcm_events", allocationSize = 1)
  private Long id;

  /**
   * Because of CascadeType.ALL, saving an event also saves a new action, and deleting the event
   * also deletes its action. Jackson leaves this field out of JSON, which is written from the
   * action's side.
   */
  @OneToOne(fetch = FetchType.EAGER, cascade = CascadeType.ALL)
  @JoinColumn(name = "action_ui_id")
  @JsonBackReference
  private RtcmActionUI actionUi;

  @ManyToOne(optional = false)
  @JoinColumn(name = "cluster_id")
  private RtcmCluster cluster;

  @SetStatus(methodName = "setStatus", clazz = StatusEvents.class)
  @Enumerated(EnumType.STRING)
  private StatusEvents status;

  @Column(name = "is_availability")
  private boolean isAvailability;

  /**
   * This passes nulls to BaseEntity's two-argument constructor and leaves isAvailability false.
   */
  public RtcmEvents(Long id, RtcmActionUI actionUi, RtcmCluster cluster, StatusEvents status) {
    super(null, null);
    this.id = id;
    this.actionUi = actionUi;
    this.cluster = cluster;
    this.status = status;
  }
}
