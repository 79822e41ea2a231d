/*
 * JPA entity for a row of rtcm_host: a sequence-made id, a name, the cluster it belongs to through
 * cluster_id, and a status. The cluster field carries @JsonBackReference, so Jackson leaves it out
 * when a host is written as JSON, and a cluster and its hosts do not serialize each other in a
 * loop.
 */
package ru.rt.rtcm.api.entity;

import api.annotations.SetStatus;
import api.enums.StatusHost;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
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

@Getter
@Setter
@NoArgsConstructor
@Entity
@Table(name = "rtcm_host")
public class RtcmHost extends BaseEntity {

  /**
   * With allocationSize = 1, each insert takes its id from one call to seq_rtcm_host rather than
   * from a block of ids kept in memory.
   */
  @Id
  @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "rtcmHost")
  @SequenceGenerator(name = "rtcmHost", sequenceName = "seq_rtcm_host", allocationSize = 1)
  private Long id;

  @Column(name = "name")
  private String name;

  // Owner of the RtcmCluster.hosts relation.
  @ManyToOne
  @JoinColumn(name = "cluster_id")
  @JsonBackReference
  private RtcmCluster cluster;

  /**
   * Saved as the constant's name, so renaming a StatusHost constant leaves old rows unreadable,
   * while reordering the constants does not matter.
   */
  @Column(name = "status")
  @Enumerated(EnumType.STRING)
  @SetStatus(methodName = "setStatus", clazz = StatusHost.class)
  private StatusHost status;
}
