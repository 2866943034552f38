package unnamed

interface ItemsProvider {
    fun getItems(): k63<List<AppInfo>>
}
