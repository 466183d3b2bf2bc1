package ptv.lib.network;

/**
 * Callback for connectivity changes; true means an active network is available.
 */
public interface NetworkStateListener {

    /**
     *  it will contain new updated network state
     * @param state state of network which changed now.
     */
    void updateNetworkState(boolean state);
}
