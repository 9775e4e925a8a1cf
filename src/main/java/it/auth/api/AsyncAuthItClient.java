/*
 * Acts as the asynchronous entry point and hands out one client per API area. Every area factory
 * captures the same ClientOptions, so all areas share one configuration. The constructor stores
 * each factory wrapped by Suppliers.memoize, and each accessor returns whatever that supplier's
 * get() yields. Instances are normally made through builder(), which assembles the ClientOptions.
 */
package it.auth.api;

import it.auth.api.core.ClientOptions;
import it.auth.api.core.Suppliers;

import java.util.function.Supplier;

public class AsyncAuthItClient {
    protected final ClientOptions clientOptions;

    protected final Supplier<AsyncEventsClient> eventsClient;

    protected final Supplier<AsyncAttackDetectionClient> attackDetectionClient;

    protected final Supplier<AsyncSessionsClient> sessionsClient;

    protected final Supplier<AsyncRolesClient> rolesClient;

    protected final Supplier<AsyncUsersClient> usersClient;

    protected final Supplier<AsyncOrganizationsClient> organizationsClient;

    protected final Supplier<AsyncWebhooksClient> webhooksClient;

    protected final Supplier<AsyncAuthClient> authClient;

    /**
     * The constructor itself calls no area-client constructor; each one sits inside a lambda that
     * is given to Suppliers.memoize.
     */
    public AsyncAuthItClient(ClientOptions clientOptions) {
        this.clientOptions = clientOptions;
        this.eventsClient = Suppliers.memoize(() -> new AsyncEventsClient(clientOptions));
        this.attackDetectionClient = Suppliers.memoize(() -> new AsyncAttackDetectionClient(clientOptions));
        this.sessionsClient = Suppliers.memoize(() -> new AsyncSessionsClient(clientOptions));
        this.rolesClient = Suppliers.memoize(() -> new AsyncRolesClient(clientOptions));
        this.usersClient = Suppliers.memoize(() -> new AsyncUsersClient(clientOptions));
        this.organizationsClient = Suppliers.memoize(() -> new AsyncOrganizationsClient(clientOptions));
        this.webhooksClient = Suppliers.memoize(() -> new AsyncWebhooksClient(clientOptions));
        this.authClient = Suppliers.memoize(() -> new AsyncAuthClient(clientOptions));
    }

    public AsyncEventsClient events() {
        return this.eventsClient.get();
    }

    public AsyncAttackDetectionClient attackDetection() {
        return this.attackDetectionClient.get();
    }

    public AsyncSessionsClient sessions() {
        return this.sessionsClient.get();
    }

    /**
     * This resolves to it.auth.api.AsyncRolesClient, a different type from the organization-scoped
     * roles client reached through organizations().roles().
     */
    public AsyncRolesClient roles() {
        return this.rolesClient.get();
    }

    public AsyncUsersClient users() {
        return this.usersClient.get();
    }

    public AsyncOrganizationsClient organizations() {
        return this.organizationsClient.get();
    }

    public AsyncWebhooksClient webhooks() {
        return this.webhooksClient.get();
    }

    public AsyncAuthClient auth() {
        return this.authClient.get();
    }

    /**
     * Each call returns a new builder with its own state, so settings made on one builder never
     * leak into another.
     */
    public static AsyncAuthItClientBuilder builder() {
        return new AsyncAuthItClientBuilder();
    }
}
