package ru.rt.core.component;

/**
 * Declares no methods; AbstractTask takes RtcmWsSenderComponentImpl directly for its sender.
 */
public interface RtcmWsSenderComponent {
}
