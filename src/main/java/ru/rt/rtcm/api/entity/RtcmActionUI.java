/*
 * JPA entity for a UI-facing action: a name, playbook, icon and plugin id, an eagerly loaded
 * service, and an optional linked event. The link to RtcmEvents is bidirectional, with RtcmEvents
 * owning the join column. This class therefore limits its text form, equality and JSON output so
 * they don't follow that link back.
 */
package ru.rt.rtcm.api.entity;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@Builder
@AllArgsConstructor
@Entity
@Table(name = "rtcm_action_UI")
@NoArgsConstructor
@ToString(of = {"id", "name", "playbook"})
@EqualsAndHashCode(of = "id")
public class RtcmActionUI implements Serializable {

  @Id
  @GeneratedValue(
      strategy = GenerationType.SEQUENCE,
      generator = "rtcmActionUI")
  @SequenceGenerator(
      name = "rtcmActionUI",
      sequenceName = "seq_rtcm_action_UI",
      allocationSize = 1)
  private Long id;

  @Column(name = "name")
  private String name;

  @Column(name = "playbook")
  private String playbook;

  @Column(name = "plugin_id")
  private Long pluginId;

  // The services_id column in this table holds the foreign key, and the service is loaded together
  // with the action.
  @OneToOne(fetch = FetchType.EAGER)
  @JoinColumn(name = "services_id")
  private RtcmServices services;

  // This is the inverse side, filled from RtcmEvents.actionUi. Jackson serializes the event from
  // here and skips the back-reference on the event side.
  @OneToOne(mappedBy = "actionUi")
  @JsonManagedReference
  private RtcmEvents events;

  @Column(name = "icon")
  private String icon;
}
