/*
 * Join entity in rtcm_host_services that ties one host to one service and one group role. The
 * mapping lets the same host appear in many rows, one per service and role it takes. A row holds
 * nothing else but its id and the BaseEntity times.
 */
package ru.rt.rtcm.api.entity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import ru.rt.rtcm.api.entity.base.BaseEntity;

/**
 * A host that plays one role of a service.
 */
@Getter
@Setter
@NoArgsConstructor
@Entity
@Table(name = "rtcm_host_services")
public class RtcmHostServices extends BaseEntity {

  @Id
  @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "rtcmHostServices")
  @SequenceGenerator(name = "rtcmHostServices", sequenceName = "seq_rtcm_host_services", allocationSize = 1)
  private Long id;

  /**
   * With optional = false, host, services and groupRoles must each be set before the row is saved.
   */
  @ManyToOne(optional = false)
  @JoinColumn(name = "host_id")
  private RtcmHost host;

  @ManyToOne(optional = false)
  @JoinColumn(name = "services_id")
  private RtcmServices services;

  @ManyToOne(optional = false)
  @JoinColumn(name = "group_roles_id")
  private RtcmGroupRoles groupRoles;
}
