-- Schema of the cluster manager, one table per entity of 005_api.

CREATE SEQUENCE hibernate_sequence START 1 INCREMENT 1;
CREATE SEQUENCE seq_rtcm_plugins START 1 INCREMENT 1;
CREATE SEQUENCE seq_rtcm_provider START 1 INCREMENT 1;
CREATE SEQUENCE seq_rtcm_services START 1 INCREMENT 1;
CREATE SEQUENCE seq_rtcm_cluster START 1 INCREMENT 1;
CREATE SEQUENCE seq_rtcm_host START 1 INCREMENT 1;
CREATE SEQUENCE seq_rtcm_cluster_services START 1 INCREMENT 1;
CREATE SEQUENCE seq_rtcm_group_roles START 1 INCREMENT 1;
CREATE SEQUENCE seq_rtcm_host_services START 1 INCREMENT 1;
CREATE SEQUENCE seq_rtcm_dependence_service START 1 INCREMENT 1;
CREATE SEQUENCE seq_rtcm_action START 1 INCREMENT 1;
CREATE SEQUENCE seq_rtcm_action_ui START 1 INCREMENT 1;
CREATE SEQUENCE seq_rtcm_events START 1 INCREMENT 1;
CREATE SEQUENCE seq_rtcm_task_runner START 1 INCREMENT 1;
CREATE SEQUENCE seq_rtcm_config_history START 1 INCREMENT 1;
CREATE SEQUENCE seq_rtcm_custom_config_history START 1 INCREMENT 1;
CREATE SEQUENCE seq_rtcm_audit_record START 1 INCREMENT 1;
CREATE SEQUENCE seq_rtcm_user START 1 INCREMENT 1;
CREATE SEQUENCE seq_rtcm_role START 1 INCREMENT 1;

CREATE TABLE rtcm_plugins (
    id      BIGINT PRIMARY KEY,
    name    VARCHAR(255),
    version VARCHAR(255),
    created TIMESTAMP,
    updated TIMESTAMP
);

CREATE TABLE rtcm_provider (
    id      BIGINT PRIMARY KEY,
    name    VARCHAR(255),
    created TIMESTAMP,
    updated TIMESTAMP
);

CREATE TABLE rtcm_services (
    id              BIGINT PRIMARY KEY,
    name            VARCHAR(255),
    version         VARCHAR(255),
    is_availability BOOLEAN NOT NULL DEFAULT FALSE,
    plugin_id       BIGINT NOT NULL REFERENCES rtcm_plugins (id),
    created         TIMESTAMP,
    updated         TIMESTAMP
);

CREATE TABLE rtcm_cluster (
    id          BIGINT PRIMARY KEY,
    name        VARCHAR(255) NOT NULL,
    state       INTEGER,
    plugin_id   BIGINT NOT NULL REFERENCES rtcm_plugins (id),
    provider_id BIGINT REFERENCES rtcm_provider (id),
    description VARCHAR(1000),
    created     TIMESTAMP,
    updated     TIMESTAMP
);

CREATE TABLE rtcm_host (
    id         BIGINT PRIMARY KEY,
    name       VARCHAR(255),
    cluster_id BIGINT REFERENCES rtcm_cluster (id) ON DELETE CASCADE,
    status     VARCHAR(50),
    created    TIMESTAMP,
    updated    TIMESTAMP
);

CREATE TABLE rtcm_cluster_services (
    id              BIGINT PRIMARY KEY,
    cluster_id      BIGINT REFERENCES rtcm_cluster (id) ON DELETE CASCADE,
    services_id     BIGINT REFERENCES rtcm_services (id),
    status          VARCHAR(50),
    is_availability BOOLEAN NOT NULL DEFAULT FALSE,
    is_installed    BOOLEAN NOT NULL DEFAULT FALSE,
    created         TIMESTAMP,
    updated         TIMESTAMP
);

CREATE TABLE rtcm_group_roles (
    id              BIGINT PRIMARY KEY,
    role            VARCHAR(255),
    plugin_id       BIGINT NOT NULL REFERENCES rtcm_plugins (id),
    services_id     BIGINT NOT NULL REFERENCES rtcm_services (id),
    is_availability BOOLEAN NOT NULL DEFAULT FALSE,
    required        BOOLEAN NOT NULL DEFAULT FALSE,
    options         VARCHAR(1000),
    created         TIMESTAMP,
    updated         TIMESTAMP
);

CREATE TABLE rtcm_host_services (
    id             BIGINT PRIMARY KEY,
    host_id        BIGINT NOT NULL REFERENCES rtcm_host (id) ON DELETE CASCADE,
    services_id    BIGINT NOT NULL REFERENCES rtcm_services (id),
    group_roles_id BIGINT NOT NULL REFERENCES rtcm_group_roles (id),
    created        TIMESTAMP,
    updated        TIMESTAMP
);

CREATE TABLE rtcm_action (
    id          BIGINT PRIMARY KEY,
    action_name VARCHAR(255)
);

CREATE TABLE rtcm_action_ui (
    id          BIGINT PRIMARY KEY,
    name        VARCHAR(255),
    playbook    VARCHAR(1000),
    plugin_id   BIGINT REFERENCES rtcm_plugins (id),
    services_id BIGINT REFERENCES rtcm_services (id),
    icon        VARCHAR(255)
);

CREATE TABLE rtcm_events (
    id              BIGINT PRIMARY KEY,
    action_ui_id    BIGINT REFERENCES rtcm_action_ui (id),
    cluster_id      BIGINT NOT NULL REFERENCES rtcm_cluster (id) ON DELETE CASCADE,
    status          VARCHAR(50),
    is_availability BOOLEAN NOT NULL DEFAULT FALSE,
    created         TIMESTAMP,
    updated         TIMESTAMP
);

CREATE TABLE rtcm_storage_log (
    id        BIGINT PRIMARY KEY,
    events_id BIGINT NOT NULL REFERENCES rtcm_events (id) ON DELETE CASCADE,
    storage   TEXT,
    created   TIMESTAMP,
    updated   TIMESTAMP
);

CREATE TABLE rtcm_task_runner (
    id           BIGINT PRIMARY KEY,
    action_id    BIGINT NOT NULL REFERENCES rtcm_action (id),
    role_id      BIGINT NOT NULL REFERENCES rtcm_group_roles (id),
    service_id   BIGINT NOT NULL REFERENCES rtcm_services (id),
    job_order    INTEGER,
    action_ui_id BIGINT NOT NULL REFERENCES rtcm_action_ui (id),
    host_group   VARCHAR(255),
    with_ha      BOOLEAN NOT NULL DEFAULT FALSE,
    is_loop      BOOLEAN NOT NULL DEFAULT FALSE,
    is_group     BOOLEAN NOT NULL DEFAULT FALSE
);

CREATE TABLE rtcm_common_config (
    id          BIGINT GENERATED BY DEFAULT AS IDENTITY PRIMARY KEY,
    name        VARCHAR(255),
    key         VARCHAR(255),
    value       TEXT,
    description TEXT,
    object      VARCHAR(50),
    required    SMALLINT,
    ref_id      BIGINT,
    ref_type    VARCHAR(50),
    display_ui  SMALLINT,
    options     VARCHAR(2000),
    with_ha     BOOLEAN NOT NULL DEFAULT FALSE,
    created     TIMESTAMP,
    updated     TIMESTAMP
);

CREATE TABLE rtcm_config_history (
    id               BIGINT PRIMARY KEY,
    common_config_id BIGINT,
    cluster_id       BIGINT,
    ref_id           BIGINT,
    value            TEXT,
    created          TIMESTAMP,
    updated          TIMESTAMP
);

CREATE TABLE rtcm_custom_config_history (
    id               BIGINT PRIMARY KEY,
    common_config_id BIGINT,
    cluster_id       BIGINT,
    ref_id           BIGINT,
    config_name      VARCHAR(255),
    value            TEXT,
    object           VARCHAR(50),
    description      TEXT,
    created          TIMESTAMP,
    updated          TIMESTAMP
);

CREATE TABLE rtcm_audit_record (
    id              BIGINT PRIMARY KEY,
    user_name       VARCHAR(255),
    clazz           VARCHAR(255),
    method          VARCHAR(255),
    as_string       TEXT,
    audit_timestamp TIMESTAMP
);

CREATE TABLE rtcm_role (
    id   BIGINT PRIMARY KEY,
    name VARCHAR(50) NOT NULL UNIQUE
);

CREATE TABLE rtcm_user (
    id          BIGINT PRIMARY KEY,
    username    VARCHAR(255) NOT NULL UNIQUE,
    password    VARCHAR(255),
    photo       VARCHAR(1000),
    user_status VARCHAR(50),
    created     TIMESTAMP,
    updated     TIMESTAMP
);

CREATE TABLE rtcm_user_roles (
    user_id BIGINT NOT NULL REFERENCES rtcm_user (id) ON DELETE CASCADE,
    role_id BIGINT NOT NULL REFERENCES rtcm_role (id),
    PRIMARY KEY (user_id, role_id)
);

-- The newest saved value of each key for a cluster and object is version 1, the one before it
-- version 2.
CREATE VIEW rtcm_view_config_last_value AS
SELECT id, common_config_id, cluster_id, ref_id, value, version
FROM (SELECT id, common_config_id, cluster_id, ref_id, value,
             ROW_NUMBER() OVER (PARTITION BY common_config_id, cluster_id, ref_id ORDER BY id DESC) AS version
      FROM rtcm_config_history) history
WHERE version <= 2;
