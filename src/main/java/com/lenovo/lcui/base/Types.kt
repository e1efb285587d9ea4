package com.lenovo.lcui.base
