package com.pelbelia.UI.setup;

/**
 * The hub-setup screen that DialogClickListener belongs to. The tree holds none of its content and
 * nothing shows it; the class keeps its dialog listener in the build.
 */
class HubSetupFragment extends BaseFragment {
}
