package it.auth.stub;

final class InvitationRoutes {
    private InvitationRoutes() {}

    static void register(AuthItStub stub) {}
}
