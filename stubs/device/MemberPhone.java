package device;

import server.BackendStandIn;

/**
 * Stand-in for the member's phone and the web page they open on it, for a Start run: each text the backend
 * stand-in sends (sign-up code, parental control code, payment link...) is shown with its number, and when the TV
 * shows the Facebook login's activation step, the member signs in with Facebook on the web page, which gives them an
 * activation code (issued by the backend stand-in for the seeded member); that code is shown too.
 */
final class MemberPhone {
    private final BackendStandIn backend;
    private boolean activationStepShown;

    MemberPhone(BackendStandIn backend) {
        this.backend = backend;
    }

    /** What the phone shows since the last look, one line each, after the given screen. */
    String news(String screen) {
        StringBuilder out = new StringBuilder();
        for (String text; (text = backend.nextSms()) != null; ) {
            out.append("(phone: SMS ").append(text).append(")\n");
        }
        boolean activationStep = screen.contains("fragment_login_with_facebook_activation_input");
        if (activationStep && !activationStepShown) {
            out.append("(phone: the web page's Facebook login gives the activation code ").append(backend.issueActivationCode()).append(")\n");
        }
        activationStepShown = activationStep;
        return out.toString();
    }
}
