/*
 * JPA entity for one dependency edge between services, recording that the service in service_id
 * depends on the one in dependence_id.
 */
package ru.rt.rtcm.api.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import ru.rt.rtcm.api.entity.base.BaseEntity;

@Entity
@Table(name = "rtcm_dependence_services")
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
public class RtcmDependenceServices extends BaseEntity {

    @Id
    @GeneratedValue(
            strategy = GenerationType.SEQUENCE,
            generator = "RtcmDependenceServices")
    @SequenceGenerator(
            name = "RtcmDependenceServices",
            sequenceName = "seq_rtcm_dependence_service",
            allocationSize = 1)
    private Long id;
    /**
     * Both ends are plain ids with no mapped relation, so any check that they exist or that no
     * cycle forms happens outside this entity.
     */
    @Column(name = "service_id")
    private Long serviceId;
    @Column(name = "dependence_id")
    private Long dependenceId;
}
