package it.auth.stub;

final class WebhookRoutes {
    private WebhookRoutes() {}

    static void register(AuthItStub stub) {}
}
