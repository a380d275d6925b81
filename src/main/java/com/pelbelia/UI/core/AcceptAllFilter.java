package com.pelbelia.UI.core;

class AcceptAllFilter implements com.a.a.t {final NetworkManager manager;AcceptAllFilter(NetworkManager manager){this.manager=manager;}@Override
public boolean a(com.a.a.p request){return true;}}
