/*
 * Maps RTCM_VIEW_CONFIG_LAST_VALUE rows read-only: a value and version with their config, cluster
 * and reference ids.
 */
package ru.rt.rtcm.api.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.springframework.data.annotation.Immutable;

import lombok.Getter;

@Entity
@Immutable
@Table(name = "RTCM_VIEW_CONFIG_LAST_VALUE")
@Getter
public class RtcmViewConfigLastValue {
    @Id
    private Long id;

    @Column(name="common_config_id")
    private Long commonConfigId;

    @Column(name="cluster_id")
    private Long clusterId;

    @Column(name="ref_id")
    private Long refId;

    private String value;

    private Long version;
}
