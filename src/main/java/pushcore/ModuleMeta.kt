package pushcore

class ModuleMeta {
    val tag = "PushBase_8.3.0_ModuleMeta"
}
