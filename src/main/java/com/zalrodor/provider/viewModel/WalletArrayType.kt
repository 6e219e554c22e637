package com.zalrodor.provider.viewModel

import com.google.gson.reflect.TypeToken
import com.zalrodor.contract.Wallet

// Carries the generic array type for Gson deserialization.
class WalletArrayType : TypeToken<Array<Wallet>>()
