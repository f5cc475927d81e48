package com.zenlalio.android.server.systeminterface.bean;

parcelable SceneMode;
