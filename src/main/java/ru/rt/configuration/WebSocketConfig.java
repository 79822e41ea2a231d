/*
 * Sets up STOMP messaging over WebSocket: clients connect at /websocket, with a SockJS fallback,
 * and any origin pattern is accepted; an in-memory broker relays messages to subscribers of /topic
 * and /stdout destinations.
 */
package ru.rt.configuration;

import org.springframework.context.annotation.Configuration;
import org.springframework.messaging.simp.config.MessageBrokerRegistry;
import org.springframework.web.socket.config.annotation.EnableWebSocketMessageBroker;
import org.springframework.web.socket.config.annotation.StompEndpointRegistry;
import org.springframework.web.socket.config.annotation.StompWebSocketEndpointRegistration;
import org.springframework.web.socket.config.annotation.WebSocketMessageBrokerConfigurer;

@Configuration
@EnableWebSocketMessageBroker
public class WebSocketConfig implements WebSocketMessageBrokerConfigurer {
    @Override
    public void configureMessageBroker(MessageBrokerRegistry registry) {
        registry.enableSimpleBroker("/topic", "/stdout");
        // Client frames sent to /app/... go to application message handlers rather than straight
        // to the broker.
        registry.setApplicationDestinationPrefixes("/app");
    }

    @Override
    public void registerStompEndpoints(StompEndpointRegistry registry) {
        StompWebSocketEndpointRegistration webSocket = registry.addEndpoint("/websocket");
        webSocket.setAllowedOriginPatterns("*");
        webSocket.withSockJS();
    }
}
