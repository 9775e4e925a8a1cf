/*
 * Serves as the entry point that gives access to each API area (events, attack detection,
 * sessions, roles, users, organizations, webhooks, auth) from one ClientOptions. The constructor
 * wraps the creation of each area client in a Suppliers.memoize supplier, and each accessor
 * returns what that supplier yields, so building an area client is deferred until its accessor is
 * first called. Instances are normally obtained through the static builder.
 */
package it.auth.api;

import it.auth.api.core.ClientOptions;
import it.auth.api.core.Suppliers;

import java.util.function.Supplier;

public class AuthItClient {
    protected final ClientOptions clientOptions;

    /**
     * Every supplier below captures the same clientOptions, so all area clients share one
     * configuration.
     */
    protected final Supplier<EventsClient> eventsClient;

    protected final Supplier<AttackDetectionClient> attackDetectionClient;

    protected final Supplier<SessionsClient> sessionsClient;

    protected final Supplier<RolesClient> rolesClient;

    protected final Supplier<UsersClient> usersClient;

    protected final Supplier<OrganizationsClient> organizationsClient;

    protected final Supplier<WebhooksClient> webhooksClient;

    protected final Supplier<AuthClient> authClient;

    public AuthItClient(ClientOptions clientOptions) {
        this.clientOptions = clientOptions;
        // The lambda is not run here; construction of the EventsClient happens only when the
        // supplier's get() is called.
        this.eventsClient = Suppliers.memoize(() -> new EventsClient(clientOptions));
        this.attackDetectionClient = Suppliers.memoize(() -> new AttackDetectionClient(clientOptions));
        this.sessionsClient = Suppliers.memoize(() -> new SessionsClient(clientOptions));
        this.rolesClient = Suppliers.memoize(() -> new RolesClient(clientOptions));
        this.usersClient = Suppliers.memoize(() -> new UsersClient(clientOptions));
        this.organizationsClient = Suppliers.memoize(() -> new OrganizationsClient(clientOptions));
        this.webhooksClient = Suppliers.memoize(() -> new WebhooksClient(clientOptions));
        this.authClient = Suppliers.memoize(() -> new AuthClient(clientOptions));
    }

    public EventsClient events() {
        // Goes through the supplier rather than a direct constructor call, so the instance
        // returned depends on the supplier's caching.
        return this.eventsClient.get();
    }

    public AttackDetectionClient attackDetection() {
        return this.attackDetectionClient.get();
    }

    public SessionsClient sessions() {
        return this.sessionsClient.get();
    }

    public RolesClient roles() {
        return this.rolesClient.get();
    }

    public UsersClient users() {
        return this.usersClient.get();
    }

    public OrganizationsClient organizations() {
        return this.organizationsClient.get();
    }

    public WebhooksClient webhooks() {
        return this.webhooksClient.get();
    }

    public AuthClient auth() {
        return this.authClient.get();
    }

    public static AuthItClientBuilder builder() {
        // Each call returns a new, independent builder.
        return new AuthItClientBuilder();
    }
}
