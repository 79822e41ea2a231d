/*
 * Declares no methods, so implementing it imposes no contract.
 */
package ru.rt.core.component;

public interface RtcmGenerateHostComponent {
}
