/*
 * Maps a rtcm_storage_log row, which attaches a large text payload to one required RtcmEvents
 * record and has a generated key.
 */
package ru.rt.rtcm.api.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import ru.rt.rtcm.api.entity.base.BaseEntity;

@Entity
@Table(name = "rtcm_storage_log")
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
public class RtcmStorageLogs extends BaseEntity {
    /**
     * No named generator is given, so the provider uses its default sequence rather than a
     * table-specific one.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long id;

    @ManyToOne(optional = false)
    @JoinColumn(name = "events_id")
    private RtcmEvents events;

    @Lob
    @Column(length = 100_000)
    private String storage;
}
