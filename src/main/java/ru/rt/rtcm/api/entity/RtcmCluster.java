/*
 * JPA entity for a named cluster with a state, a required plugin, an eagerly loaded provider and a
 * set of hosts. Hosts belong to the cluster through RtcmHost.cluster, which owns the foreign key.
 * The helper methods only edit the in-memory set, so the host side must also point at this cluster
 * for the link to be stored.
 */
package ru.rt.rtcm.api.entity;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import ru.rt.rtcm.api.entity.base.BaseEntity;

@Getter
@Setter
@ToString(exclude = {"provider", "hosts"})
@NoArgsConstructor
@Entity
@Table(name = "rtcm_cluster")
public class RtcmCluster extends BaseEntity {
  @Id
  @GeneratedValue(
      strategy = GenerationType.SEQUENCE,
      generator = "rtcmCluster")
  @SequenceGenerator(name = "rtcmCluster", sequenceName = "seq_rtcm_cluster", allocationSize = 1)
  @Column(updatable = false, nullable = false)
  private Long id;

  @Column(nullable = false, name = "name")
  private String name;

  private Integer state;

  @ManyToOne(optional = false)
  @JoinColumn(name = "plugin_id")
  private RtcmPlugins plugins;

  @ManyToOne(fetch = FetchType.EAGER)
  @JoinColumn(name = "provider_id")
  private RtcmProvider provider;

  private String description;

  // With orphanRemoval, a host removed from this set is deleted when the persistence context
  // flushes. The set starts empty, so the helper methods never meet null unless setHosts is given
  // null.
  @OneToMany(mappedBy = "cluster", fetch = FetchType.EAGER, orphanRemoval = true)
  @JsonManagedReference
  private Set<RtcmHost> hosts = new HashSet<>();

  // Neither constructor sets provider or hosts, and the second also leaves plugins null. Because
  // plugins is mapped as non-optional, it has to be set before the cluster is persisted.
  public RtcmCluster(
      Long id, String name, Integer state, RtcmPlugins plugins, String description) {
    this.id = id;
    this.name = name;
    this.state = state;
    this.plugins = plugins;
    this.description = description;
  }

  public RtcmCluster(Long id, String name, Integer state, String description) {
    this.id = id;
    this.name = name;
    this.state = state;
    this.description = description;
  }

  public void setState(Integer state) {
    this.state = state;
  }

  public Set<RtcmHost> getHosts() {
    return hosts;
  }

  public void setHosts(Set<RtcmHost> hosts) {
    this.hosts = hosts;
  }

  // This only adds to the set. The host's own cluster field still has to reference this cluster
  // for the row to be linked.
  public void addHost(RtcmHost rtcmHost) {
    hosts.add(rtcmHost);
  }

  public void removeHost(RtcmHost rtcmHost) {
    hosts.remove(rtcmHost);
  }
}
