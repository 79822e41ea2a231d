-- Dependences between services: the service of service_id needs the one of dependence_id.
CREATE TABLE rtcm_dependence_services (
    id            BIGINT PRIMARY KEY,
    service_id    BIGINT REFERENCES rtcm_services (id),
    dependence_id BIGINT REFERENCES rtcm_services (id),
    created       TIMESTAMP,
    updated       TIMESTAMP
);
