package ru.rt.sources.inventory;

import lombok.Data;

/**
 * Root of the Ansible inventory written to hosts.json.
 */
@Data
public class Inventory {
    private All all;
}
